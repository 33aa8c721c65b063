/*
 * Seeds and adjusts rows of the SQLite table action, where each row ties an action name such as
 * open or close to a deviceType, a cmd or data value, a sort position in orders, and an icon name.
 * insertActions is the entry point. It matches the version number it is given against the switch
 * labels and runs the vN method for that label. Each vN method issues fixed insert or update
 * statements through execSQL on the database it is handed. No state is kept between calls, so the
 * caller supplies the open database and chooses which version numbers to pass in.
 */
package com.ixdelor.sdk.db;

import android.database.sqlite.SQLiteDatabase;

public class ActionDataHelper {
	/**
	 * Prints the version to standard output and then dispatches on it. The cases fall through, but
	 * each later guard tests the same version against a larger label and fails, so a matched
	 * version runs exactly one method. For example, version 10 enters case 10 and runs v10, then
	 * tests 10>=13, 10>=14, 10>=17, 10>=18 and 10>=19, which are all false. A version with no
	 * label, such as 2 or 20, matches no case and changes nothing.
	 */
	public static void insertActions(SQLiteDatabase db, int version) {
		System.out.println("   ver:"+version);
		// each version applies its own changes and all later ones
		switch (version) {
		case 1:
			// This guard is always true at this point, because the only way to reach case 1 is by
			// matching version 1.
			if(version>=1)
			v1(db);
		// This case is reached either by matching 4 or by falling through from case 1. In the
		// second case version is 1, so the check skips v4.
		case 4:
			if(version>=4)
			v4(db);
		case 8:
			if(version>=8)
			v8(db);
		case 10:
			if(version>=10)
			v10(db);
		case 13:
			if(version>=13)
			v13(db);
		case 14:
			if(version>=14)
			v14(db);
		case 17:
			if(version>=17)
			v17(db);
		case 18:
			if(version>=18)
			v18(db);
		case 19:
			if(version>=19)
			v19(db);
			// break ends the chain after the last label, and it runs whether or not v19 did.
			break;
		}
	}
	
	/**
	 * Inserts the base set of action rows with fixed ids. execSQL throws when a statement fails,
	 * so if the table rejects any row, the statements after it in this method are not run.
	 */
	public static void v1(SQLiteDatabase db){
		// These deviceType 0 rows differ only in data and cmd. Ids 76 and 77 carry data 32, while
		// the motor rows 64 to 67 further down use data 16.
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (76,'open',0,'1',44,'zq_scene_control_open','32')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (77,'close',0,'2',45,'zq_scene_control_close','32')");
		//电视控制
        db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (27,'open',29,'1',30,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (28,'close',29,'2',31,'zq_scene_control_close','0')");
		//tv box
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (29,'open',30,'1',32,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (30,'close',30,'2',33,'zq_scene_control_close','0')");
		//DVD
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (33,'open',31,'1',36,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (34,'close',31,'2',37,'zq_scene_control_close','0')");
		//音响
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (39,'open',28,'1',42,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (40,'close',28,'2',43,'zq_scene_control_close','0')");
		//电视
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (68,'open',24,'1',30,'zq_scene_control_open','0')");
		// Rows 68 to 75 reuse the orders values of rows 27 to 40; for example, 68 and 27 both have
		// orders 30. Sorting on orders alone therefore does not separate these device types.
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (69,'close',24,'2',31,'zq_scene_control_close','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (70,'open',25,'1',32,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (71,'close',25,'2',33,'zq_scene_control_close','0')");
		//DVD
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (72,'open',26,'1',36,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (73,'close',26,'2',37,'zq_scene_control_close','0')");
		//音响
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (74,'open',27,'1',42,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (75,'close',27,'2',43,'zq_scene_control_close','0')");
		//空调
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (50,'open',61986,1,53,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (51,'close',61986,2,54,'zq_scene_control_close')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (52,'open',61985,1,55,'zq_scene_control_open','38')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (53,'close',61985,2,56,'zq_scene_control_close','34')");
		//new panel switch
		db.execSQL("insert into action(id,name,deviceType,cmd,orders,icon) values (54,'open',66,1,57,'zq_scene_control_open')");
		db.execSQL("insert into action(id,name,deviceType,cmd,orders,icon) values (55,'close',66,2,58,'zq_scene_control_close')");
		//defence
		db.execSQL("insert into action(id,name,deviceType,cmd,orders,icon) values (56,'set_up_defence',62322,1,59,'zq_scene_control_open')");
		db.execSQL("insert into action(id,name,deviceType,cmd,orders,icon) values (57,'remove_defence',62322,2,60,'zq_scene_control_close')");
		//过滤器
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (58,'open',63776,'100',61,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (59,'close',63776,'100',62,'zq_scene_control_close')");
		//换气扇
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (60,'power',64032,'100',63,'zq_scene_control_open')");
		// Ids 60 and 61 share the name power and data 100 and differ only in orders and icon; v10
		// later rewrites the icon of 61.
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (61,'power',64032,'100',64,'zq_scene_control_close')");
		//红外转发
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (62,'open',69,1,65,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (63,'close',69,2,66,'zq_scene_control_close')");
		//motor
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (64,'open_master',0,1,67,'zq_scene_control_open','16')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (65,'close_master',0,2,68,'zq_scene_control_close','16')");
		// The branch rows use cmd 35 and 36, where the master rows use 1 and 2.
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (66,'open_branch',0,35,69,'zq_scene_control_open','16')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (67,'close_branch',0,36,70,'zq_scene_control_close','16')");
		//panel switch[快捷面板]
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (1,'open',16,1,1,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (2,'close',16,2,2,'zq_scene_control_close')");
		// This is the only colour row, and its data is a fixed string stored as it stands.
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (3,'color1',16,3,3,'zq_light_currentcolor-mask','00-00-00-00-00-00-ff-ff')");
		//waiYunJi
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (11,'open',64,1,11,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (12,'close',64,2,12,'zq_scene_control_close')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (13,'open',65,1,13,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (14,'close',65,2,14,'zq_scene_control_close')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (15,'power',62752,'100',15,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (16,'power',62752,'100',16,'zq_scene_control_close')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (17,'power',62496,'100',17,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (18,'power',62496,'100',18,'zq_scene_control_close')");
		// orders jumps from 18 to 20 here, so no row in this method gets orders 19. From this row
		// on, ids and orders drift apart; id 19 has orders 20, and by id 26 the gap is three.
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (19,'power',62240,'100',20,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (20,'power',62240,'100',21,'zq_scene_control_close')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (21,'mute',62240,'101',22,'zq_scene_control_btn2')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (22,'power',61728,'100',23,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (23,'power',61728,'100',24,'zq_scene_control_close')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (24,'mute',61728,'101',25,'zq_scene_control_btn2')");
		// deviceType 61984 gets only a close row and a custom row, with data 22 and 100, and no
		// open row.
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (25,'close',61984,'22',28,'zq_scene_control_close')");
		db.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (26,'custom',61984,'100',29,'zq_scene_control_blank')");
	}
	
	/**
	 * Adds one open row for deviceType 112. Its orders value 44 equals that of row 76 from v1.
	 */
	public static void v4(SQLiteDatabase db){
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (78,'open',112,'1',44,'zq_scene_control_open')");
	}
	
	/**
	 * Adds an open and close pair for deviceType 67. From this step on, each inserted row sets
	 * orders equal to its id.
	 */
	public static void v8(SQLiteDatabase db){
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (79,'open',67,'1',79,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (80,'close',67,'2',80,'zq_scene_control_close')");
	}
	
	/**
	 * Rewrites rows 15 to 20, 22, 23, 60 and 61 in place. Every column set here repeats its v1
	 * value except icon, which becomes the open icon on every row; id 16, inserted with the close
	 * icon, ends up with zq_scene_control_open. The mute rows 21 and 24 are not touched. An update
	 * whose id matches no row changes nothing and does not throw.
	 */
	public static void v10(SQLiteDatabase db){
		db.execSQL("update action set name='power',deviceType=62752,data='100',orders=15,icon='zq_scene_control_open' where id=15");
		db.execSQL("update action set name='power',deviceType=62752,data='100',orders=16,icon='zq_scene_control_open' where id=16");
		db.execSQL("update action set name='power',deviceType=62496,data='100',orders=17,icon='zq_scene_control_open' where id=17");
		db.execSQL("update action set name='power',deviceType=62496,data='100',orders=18,icon='zq_scene_control_open' where id=18");
		db.execSQL("update action set name='power',deviceType=62240,data='100',orders=20,icon='zq_scene_control_open' where id=19");
		db.execSQL("update action set name='power',deviceType=62240,data='100',orders=21,icon='zq_scene_control_open' where id=20");
		db.execSQL("update action set name='power',deviceType=61728,data='100',orders=23,icon='zq_scene_control_open' where id=22");
		db.execSQL("update action set name='power',deviceType=61728,data='100',orders=24,icon='zq_scene_control_open' where id=23");
		db.execSQL("update action set name='power',deviceType=64032,data='100',orders=63,icon='zq_scene_control_open' where id=60");
		db.execSQL("update action set name='power',deviceType=64032,data='100',orders=64,icon='zq_scene_control_open' where id=61");	
	}
	
	/**
	 * Adds an open and close pair for deviceType 70, with cmd 1 and 2 as in most pairs.
	 */
	public static void v13(SQLiteDatabase db){
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (81,'open',70,'1',81,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (82,'close',70,'2',82,'zq_scene_control_close')");
	}
	
	/**
	 * Adds play and pause for deviceType 63616 with cmd 1 and 2. Unlike the other steps, these
	 * rows use no zq_scene_control icon.
	 */
	public static void v14(SQLiteDatabase db){
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (83,'play',63616,'1',83,'')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (84,'pause',63616,'2',84,'')");
	}
	
	/**
	 * The open and close cmd values here are 20 and 4, not the 1 and 2 that most other pairs use,
	 * and data is 0.
	 */
	public static void v17(SQLiteDatabase db){
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (85,'open',21,'20',85,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (86,'close',21,'4',86,'zq_scene_control_close','0')");
	}
	
	/**
	 * Adds six actions for deviceType 73. cmd does not follow the row order: open is 3, close 4,
	 * up 1, down 5, and the two light actions are 7 and 8.
	 */
	public static void v18(SQLiteDatabase db){
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (87,'open',73,'3',87,'zq_scene_control_open','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (88,'close',73,'4',88,'zq_scene_control_close','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (89,'up',73,'1',89,'zq_scene_control_up','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (90,'down',73,'5',90,'zq_scene_control_down','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (91,'turn_on_light',73,'7',91,'zq_scene_control_turn_on_light','0')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (92,'turn_off_light',73,'8',92,'zq_scene_control_turn_off_light','0')");
	}
	
	/**
	 * Adds the last pair, for deviceType 144. Id 94 here is the highest id used anywhere in this
	 * class, so a new step that starts above it reuses no id from these methods.
	 */
	public static void v19(SQLiteDatabase db){
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (93,'open',144,'1',93,'zq_scene_control_open')");
		db.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (94,'close',144,'2',94,'zq_scene_control_close')");
	}
}
