/*
 * Splits outgoing payloads into pieces that fit the maximum frame size and reassembles incoming
 * fragments that share a sequence number. assemblePacket keeps partial fragment lists in pktMap,
 * keyed by seq, and returns null until all frameCnt pieces are present. It then orders them by
 * frameNum with sortPackets, merges them in combinePkt and drops the map entry. freeSubPktQueue
 * discards every pending partial group.
 */
package com.evsabex.ismartandroid2.robot.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketAssemble {
	/**
	 * These header sizes are subtracted from MaxPacketLen in splitPacket: 382 - 46 = 336 payload
	 * bytes for local packets and 382 - 42 = 340 for remote ones.
	 */
	private static final int LocalHeadLen=46;
	private static final int InetHeadLen=42;
	/**
	 * Groups with more fragments than this bypass reassembly, as unfragmented packets do.
	 */
	private static final int MaxSubPktCount = 3;
	private static final int MaxPacketLen=382;
	private   Map<Integer,List<Packet>> pktMap ;
	
	public PacketAssemble(){
		pktMap = new HashMap<Integer,List<Packet>>();
	}
	public Packet assemblePacket(Packet p){
		// For example, frameCnt 1 or 4 returns p as is; only 2 or 3 go through the map.
		if(p.getFrameCnt()<=1||p.getFrameCnt()>MaxSubPktCount){
			return p;
		}
		List<Packet> pList=pktMap.get(p.getSeq());
		if(pList!=null){
			boolean isContains=false;
			for (int i=0;i<pList.size();i++) {
				// A repeated frameNum for the same seq is dropped, so a resent fragment is not
				// counted twice.
				if(pList.get(i).getFrameNum()==p.frameNum){
					isContains=true;
					break;
				}
				
			}
			if(!isContains){
				pList.add(p);
			}
			
		}else{
			List<Packet> l=new ArrayList<Packet>();
			l.add(p);
			pktMap.put(p.seq, l);
			pList=l;
		}
		// Completion is judged by the arriving packet's frameCnt; with frameCnt 3 and frames 2, 1,
		// 3 arriving, the third call sorts them to 1, 2, 3 and returns the merged packet.
		if(pList.size()==p.frameCnt){
			sortPackets(pList,0,pList.size()-1);
			Packet newPkt=combinePkt(pList);
			pktMap.remove(newPkt.seq);
			return newPkt;
		}
		
		// Null means the group is still incomplete and more fragments are needed.
		return null;
	}
	private Packet combinePkt(List<Packet> pList){
		Packet p=pList.get(0);
		// Header and flags come from the lowest-numbered fragment, because the list is sorted
		// first.
		Packet newPkt=new Packet(p);
		int totalLen=0;
		for (Packet tempPkt : pList) {
			totalLen+=tempPkt.dataLen;
		}
		newPkt.data=new byte[totalLen];
		int dataPos=0;
		// Removing each fragment empties the list that pktMap still holds until assemblePacket
		// removes the entry.
		while(0<pList.size()){
			Packet tempPkt=pList.remove(0);
			// Copies dataLen bytes rather than data.length, so each fragment's dataLen must not
			// exceed its array.
			System.arraycopy(tempPkt.getData(), 0, newPkt.data, dataPos, (int)tempPkt.dataLen);
			dataPos+=tempPkt.dataLen;	
		}
		newPkt.setDataLen((short)dataPos);
		return newPkt;
	}
	
	public List<Packet> splitPacket(Packet p){
		
		List<Packet> pktList=new ArrayList<Packet>();
		int maxPktLen = MaxPacketLen - (p.isRemote()?InetHeadLen:LocalHeadLen);
		if(p.getDataLen()<=maxPktLen){
			pktList.add(p);
			return pktList;
		}
		// For example, a local packet with dataLen 800 yields pieces of 336, 336 and 128 bytes.
		int remainLen = p.getDataLen();
		int startLen=0;
		while(remainLen>0){
			int curPktDataLen = remainLen > maxPktLen?maxPktLen:remainLen;
			Packet newPkt=new Packet(p);
			// The fragments copy the header and get their own dataLen, but are not
			// given frameNum or frameCnt here; callers must set those before sending.
			newPkt.data=new byte[curPktDataLen];
			newPkt.setDataLen((short)curPktDataLen);
			System.arraycopy(p.data, startLen, newPkt.data, 0, curPktDataLen);
			startLen+=curPktDataLen;
			remainLen -= curPktDataLen;
			pktList.add(newPkt);
		}
		return pktList;
	}
	/**
	 * Quicksort by ascending frameNum over the closed range [left, right]. The element at left is
	 * the pivot, and values are moved into the hole it leaves.
	 */
	private void sortPackets(List<Packet> pList,int left,int right) { 
	    if(left<right) 
	    { 
	        Packet temp =pList.get(left); 
	        int i=left; 
	        int j=right; 
             
	        //进行排序，基数是首数字  
	        while(i<j) 
	        {     
	            while(i<j&&pList.get(j).getFrameNum()>=temp.getFrameNum()) 
	                j--; 
	           if (i < j) { 
	        	   pList.set(i, pList.get(j));
			  }    
	           
	            while(i<j&&pList.get(i).getFrameNum()<=temp.getFrameNum()) 
	                i++;
	            if (i < j) { 
	            	pList.set(j, pList.get(i));
			  } 
	             
	        } 
	        pList.set(i,temp); 
	        sortPackets(pList, left, i-1);  
	        sortPackets(pList, i+1, right); 
	    } 
	} 
	public void freeSubPktQueue(){
		pktMap.clear();
	}
	

}
