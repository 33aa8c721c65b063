/*
 * Holds one protocol message. It carries header fields (device type and version, 8-byte
 * destination and source MACs, 3-byte control function, func, signal, sequence number, 4-byte
 * source IP), routing data, fragment numbering, resend bookkeeping and the payload. The array
 * setters copy into fixed-size arrays owned by the instance, but the array getters return those
 * same arrays, so writing into a returned array changes the packet. The copy constructor
 * duplicates the header, routing and flag fields but not data or dataLen, and it resets the resend
 * counter. PacketAssemble uses it to build fragments and reassembled packets, then fills in the
 * payload itself.
 */
package com.evsabex.ismartandroid2.robot.server;

public class Packet {
	
	private static final String TAG = null;
	public byte device_type;// : 8;
    public byte device_version;// : 8;
    /**
     * Fixed at 8 bytes; setDstMac and setSrcMac always copy exactly 8, so a shorter source array
     * makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public byte dst_mac[] = {0, 0, 0, 0, 0, 0, 0, 0};// : 8;
    public byte src_mac[] = {0, 0, 0, 0, 0, 0, 0, 0};// : 8;
    /**
     * Fixed at 3 bytes; setControlFunc copies exactly 3.
     */
    public byte control_func[] = {0, 0, 0};// : 24;
    public byte func;// : 8;
    public byte signal;
    public int seq;
    /**
     * Fixed at 4 bytes and read by getSrcIPString.
     */
    public byte src_ip[] = {0, 0, 0, 0};// : 4;
    public int sport;//本机发送端口
    public String destIp;
    public int destPort;
    
    //附加信息帧
    public int frameNum; //帧序号
    public int frameCnt;  // 子帧总数
    protected boolean cMemOwn;
    
    public boolean isResend;  //是否重发
    public boolean isClearSameTypePacket; //是否清除相同包
    public boolean isRemote;//是否是远程收发
    public boolean isLearningState;
    public long lastSendTime;  //上次发送时间
    /**
     * Changed only by increaseResendTimes and resetResendTimes; copies made with the copy
     * constructor start again at 0.
     */
    public int resendTimes; //重发次数计数
    
    /**
     * Kept separately from data.length, and setData does not update it; PacketAssemble copies
     * dataLen bytes, so the two must stay in step.
     */
    public short dataLen;
    public byte data[];
    
    protected void finalize(){ }
    
    public int delay;
    
    public void setIsLearningState(boolean isLearningState) {
    	this.isLearningState = isLearningState;
    }
    
    public boolean getIsLearningState() {
    	return isLearningState;
    }
    
    public void setIsResend(boolean isResend) {
    	this.isResend = isResend;
    }
    
    public boolean getIsResend() {
    	return isResend;
    }
    
    public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

    /**
     * Prints the array references and src_mac[7] to show that setSrcMac copies into the packet's
     * own array.
     */
    public static void main(String [] args){
    	Packet packet = new Packet(false);
    	byte[] a = {1,2,3,4,5,6,7,8};
    	System.out.println(a);
    	packet.setSrcMac(a);
    	System.out.println(packet.src_mac+ " " + packet.src_mac[7]);
    }

	/**
	 * Builds a header from the arguments. When data is null, dataLen stays 0 and data stays null.
	 * A null dst_mac copies zeros, and a null control_func leaves the default bytes.
	 */
	public Packet(byte deviceType,byte deviceVersion, byte func, int seq, byte[] dst_mac, byte[] data,byte[] control_func){
		this(false);
		setDeviceType(deviceType);
		setDeviceVersion(deviceVersion);
		setFunc(func);
		setSeq(seq);
		setDstMac(dst_mac);
		if(data != null){
			setDataLen((short)data.length);
		}
		setData(data);
		setControlFunc(control_func);
	}
	
	/**
	 * Sets frameNum and frameCnt to 1, so a new packet counts as unfragmented, and sets isResend
	 * to true.
	 */
	public Packet(boolean needResend){
		this.isResend = true;
		this.frameNum = 1;
		this.frameCnt = 1;
		control_func[0] = 0;
		control_func[1] = 0;
	}

	/**
	 * Does not copy data or dataLen; frameNum and frameCnt come from the source rather than the
	 * defaults of the boolean constructor.
	 */
	public Packet(Packet _packet){
		this.setDstMac(_packet.getDstMac());
		this.setSrcMac(_packet.getSrcMac());
		this.setControlFunc(_packet.getControlFunc());
		this.setDeviceType(_packet.getDeviceType());
		this.setDeviceVersion( _packet.getDeviceVersion());
		this.setFunc(_packet.func);
		this.setSignal( _packet.getSignal());
		this.setSeq( _packet.getSeq());
		
		this.setIsResend(_packet.isResend);
		this.setIsClearSameTypePacket(_packet.isClearSameTypePacket);
		this.setRemote(_packet.isRemote);
		this.setIsLearningState(_packet.isLearningState);
		this.setFrameCnt(_packet.frameCnt);
		this.setFrameNum(_packet.frameNum);
		
		this.setSrc_ip( _packet.getSrcIp());
		this.setSport( _packet.getSport());
		this.setDestIp( _packet.getDestIp());
		this.setDestPort( _packet.getDestPort());
		this.setLastSendTime(_packet.lastSendTime);
		this.setDelay(_packet.delay);
		this.resetResendTimes();
	}
	
	public void setIsClearSameTypePacket(boolean isClearSameTypePacket) {
		this.isClearSameTypePacket = isClearSameTypePacket;
	}
	
	public boolean getIsClearSameTypePacket() {
		return this.isClearSameTypePacket;
	}
	
	public byte[] getSrcIp() {
		return src_ip;
	}
	
	public int getSport() {
		return sport;
	}
	
	public void setSport(int port) {
		this.sport = port;
	}

	public byte[] getDstMac() {
		return dst_mac;
	}

	/**
	 * A null argument copies zeros and clears the destination MAC, whereas setSrcMac ignores null
	 * and keeps the old value.
	 */
	public void setDstMac(byte dst_mac[]) {
		if(dst_mac==null){
			dst_mac = new byte[8];
		}
		System.arraycopy(dst_mac, 0, this.dst_mac, 0, 8);
	}

	public byte[] getSrcMac() {
		return src_mac;
	}

	public void setSrcMac(byte src_mac[]) {
		if(src_mac!=null){
			System.arraycopy(src_mac, 0, this.src_mac, 0, 8);
		}
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Stores a private copy of the array; null leaves the previous payload in place. dataLen is
	 * not touched.
	 */
	public void setData(byte data[]) {
		if(data!=null){//加只为空的检测
			this.data = new byte[data.length];
			System.arraycopy(data, 0, this.data, 0, data.length);
		}
	}

	public short getDataLen() {
		return dataLen;
	}

	public void setDataLen(short dataLen) {
		this.dataLen = dataLen;
	}

	public byte getDeviceVersion() {
		return device_version;
	}

	public void setDeviceVersion(byte deviceVersion) {
		this.device_version = deviceVersion;
	}

	public byte getDeviceType() {
		return device_type;
	}

	public void setDeviceType(byte deviceType) {
		this.device_type = deviceType;
	}

	public byte getFunc() {
		return func;
	}

	public void setFunc(byte func) {
		this.func = func;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public byte[] getControlFunc() {
		return control_func;
	}

	public void setControlFunc(byte control_func[]) {
		if(control_func!=null){
			System.arraycopy(control_func, 0, this.control_func, 0, 3);
		}
	}

	public String getDestIp() {
		return destIp;
	}

	public void setDestIp(String destIp) {
		this.destIp = destIp;
	}

	public int getDestPort() {
		return destPort;
	}

	public void setDestPort(int destPort) {
		this.destPort = destPort;
	}


	public boolean isRemote() {
		return isRemote;
	}

	public void setRemote(boolean isRemote) {
		this.isRemote = isRemote;
	}
	
	/**
	 * Masks each byte with 0xff so values above 127 print unsigned, e.g. byte -64 becomes 192.
	 */
	public String getSrcIPString(){
		return (src_ip[0]&0xff) + "." + (src_ip[1]&0xff)+"." + 
				(src_ip[2]&0xff) + "." + (src_ip[3]&0xff);
	}

	public void setSrc_ip(byte src_ip[]) {
		if(src_ip!=null){
			System.arraycopy(src_ip, 0, this.src_ip, 0, 4);
		}
	}
	
public void setSignal(byte signal) {
		this.signal =signal;
	}
	
	public byte getSignal() {
		return this.signal;
	}
	
	public int getResendTimes(){
		return resendTimes;
	}
	
	public void increaseResendTimes(){
		this.resendTimes++;
	}
	
	public void resetResendTimes(){
		this.resendTimes = 0;
	}

	
	public long getLastSendTime() {
		return lastSendTime;
	}

	public void setLastSendTime(long lastSendTime) {
		this.lastSendTime = lastSendTime;
	}
	
	public int getFrameCnt() {
		return frameCnt;
	}

	public void setFrameCnt(int frameCnt) {
		this.frameCnt = frameCnt;
	}

	public int getFrameNum() {
		return frameNum;
	}

	public void setFrameNum(int frameNum) {
		this.frameNum = frameNum;
	}
	
}
