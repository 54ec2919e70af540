/*
 * Keeps one writable SQLite connection per process for calendar data and offers insert, update,
 * delete and query methods over the ecalendarTableData, ecalendarNoteBookGroup and UploadImage
 * tables. getInstance must be called first: it builds the singleton and its DatabaseHelper and
 * opens the static database field that every other method uses. Server sync results come in
 * through saveSyncItem, which maps an Event onto event columns, upserts the row by sid and
 * refreshes alarms or notices through refreshReminder. Many event writes call notifyDataChanged,
 * which pushes "changed" to the singleton's Observable observers. Query methods hand back open
 * Cursors for the caller to close, while the single-value helpers close their own.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.model.CalendarSetting;
import cn.ralvitor.ecalendar.model.Event;
import cn.ralvitor.ecalendar.model.NoteBookGroupSyncItem;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import cn.ralvitor.ecalendar.model.UploadImageItem;
import cn.ralvitor.ecalendar.service.AlarmsReceiver;
import cn.ralvitor.ecalendar.service.NoticesReceiver;

import java.util.Observable;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * 日历数据库管理器
 * 维护一个单例database，保证进程内仅有一个DB连接
 */
public class CalendarDbManager extends Observable{
	/**
	 * Static, set by the constructor; getInstance depends on it being non-null before it calls
	 * getWritableDatabase.
	 */
	private static DatabaseHelper dbHelper = null;
	/**
	 * Static connection shared by every method; getInstance opens it again if the field is null.
	 */
	private static SQLiteDatabase database = null;
	private static CalendarDbManager instance = null;
	private Semaphore lock = new Semaphore(1, true);
	/**
	 * Holds the application context from getInstance; refreshReminder passes it to the alarm and
	 * notice receivers.
	 */
	Context context = null;

	private CalendarDbManager(Context context) {
		this.context = context;
		// Private constructor, so getInstance is the only way to create the manager; the helper is
		// handed this manager along with the context.
		dbHelper = new DatabaseHelper(CalendarDbManager.this,context);
	}

	/**
	 * 获取DBManager的单例
	 * @param context 一般为ApplicationContext
	 * @return 单例
	 */
	public static CalendarDbManager getInstance(Context context) {
		// With an instance already present, only the connection is reopened, and only when the
		// field is null; a later context argument is ignored.
		if(instance != null) {
			if(database == null) {
				database = dbHelper.getWritableDatabase();
			}
		} else {
			// Stores the application context rather than the caller's context, so the singleton
			// does not keep the caller's context.
			instance = new CalendarDbManager(context.getApplicationContext());
			database = dbHelper.getWritableDatabase();
		}
		return instance;
	}

	/**
	 * 根据sid查找事件，并按分类刷新对应的闹钟或提醒
	 * @param subCatId 事件分类
	 * @param sid 事件sid
	 * @param state 为0时不做处理
	 */
	private void refreshReminder(int subCatId, String sid, int state) {
		// State 0 means "nothing to refresh" and returns at once; saveSyncItem passes its result
		// here, so a sync item without content never refreshes. TextUtils.isEmpty also treats a
		// null sid as empty.
		if (state != 0 && !TextUtils.isEmpty(sid)) {
			Cursor cursor = database.query("ecalendarTableData", new String[]{"id"}, "sid = ?", new String[]{sid},
					null, null, null);
			// The local row id is looked up by sid; -1 is used when no row has that sid.
			int id;
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getInt(0);
			} else {
				id = -1;
			}
			if (cursor != null) {
				cursor.close();
			}
			// Only subCatId 5001 refreshes an alarm. Any other value above 999 refreshes a notice,
			// and 999 or below does nothing. For example, 1200 goes to NoticesReceiver and 500 is
			// ignored.
			if (subCatId == 5001) {
				AlarmsReceiver.refreshAlarm(context, id, true);
			} else if (subCatId > 999) {
				NoticesReceiver.refreshNotice(context, id);
			}
		}
	}

	/**
	 * 保存一条同步返回的事件数据
	 * @param item 同步数据
	 * @return 0：仅更新同步状态或未写入内容，1：写入了内容，2：已删除
	 */
	public int saveSyncItem(Event item) {
		int result = 0;
		// A non-empty uuid acknowledges a local row. Only sid, isSyn=1 and tx are written, observers
		// are not notified, and the result stays 0.
		if (!item.uuid.equals("")) {
			ContentValues values = new ContentValues();
			values.put("sid", item.id);
			values.put("isSyn", 1);
			values.put("tx", item.tx);
			database.update("ecalendarTableData", values, "id=?", new String[]{item.uuid});
		} else if (item.act.equals("D")) {
			// NOTE items never touch reminders. Integer.valueOf throws on a non-numeric catId, and
			// this branch is outside the try, so that exception reaches the caller.
			if (!item.type.equals("NOTE")) {
				// Runs before the delete so the row's id can still be found by sid. State 2 is
				// non-zero, so the refresh is not skipped.
				refreshReminder(Integer.valueOf(item.catId).intValue(), item.id, 2);
			}
			// Removes every row whose sid matches as a LIKE pattern and reports 2 no matter how
			// many rows went.
			database.delete("ecalendarTableData", "sid like ?", new String[]{item.id});
			result = 2;
		} else {
			try {
				// ScheduleItem only stages the values here. act "A" gives flag 5, and any other
				// non-"D" act gives 6.
				ScheduleItem schedule = new ScheduleItem();
				schedule.syncId = item.id;
				schedule.syncState = 1;
				schedule.txTime = item.tx;
				if (item.act.equals("A")) {
					schedule.reminderFlag = 5;
				} else {
					schedule.reminderFlag = 6;
				}
				// Type decides lineType: NOTE 1, FESTIVAL 2, EVENT 3, ALERT 5. For NOTE, catId is
				// a notebook sid turned into a local group id, or -1 if no group has it. The other
				// types parse catId as a number. An unknown type keeps the ScheduleItem's own
				// lineType and categoryId.
				if (item.type.equals("NOTE")) {
					schedule.lineType = 1;
					schedule.categoryId = getNoteBookGroupIdBySid(item.catId);
				} else if (item.type.equals("FESTIVAL")) {
					schedule.lineType = 2;
					schedule.categoryId = Integer.valueOf(item.catId);
				} else if (item.type.equals("EVENT")) {
					schedule.lineType = 3;
					schedule.categoryId = Integer.valueOf(item.catId);
				} else if (item.type.equals("ALERT")) {
					schedule.lineType = 5;
					schedule.categoryId = Integer.valueOf(item.catId);
				}
				// These five columns are written even without content, so an item with empty
				// content only refreshes sid, flag, sync state, tx and lineType. catId is written
				// only inside the content branch.
				ContentValues values = new ContentValues();
				values.put("sid", schedule.syncId);
				values.put("flag", schedule.reminderFlag);
				values.put("isSyn", schedule.syncState);
				values.put("tx", schedule.txTime);
				values.put("lineType", schedule.lineType);
				// Each JSON key that is absent falls back to "" or 0. A malformed content string
				// throws before result becomes 1, so nothing is written and the catch below
				// returns 0.
				if (item.content != null && !item.content.equals("")) {
					JSONObject object = new JSONObject(item.content);
					schedule.title = object.has("title") ? object.getString("title") : "";
					schedule.note = object.has("note") ? object.getString("note") : "";
					schedule.ringEnabled = object.has("isRing") ? object.getInt("isRing") : 0;
					schedule.ringTone = object.has("ring") ? object.getString("ring") : "";
					schedule.calendarType = object.has("isNormal") ? object.getInt("isNormal") : 0;
					schedule.startYear = object.has("syear") ? object.getInt("syear") : 0;
					schedule.startMonth = object.has("smonth") ? object.getInt("smonth") : 0;
					schedule.startDate = object.has("sdate") ? object.getInt("sdate") : 0;
					schedule.startHour = object.has("shour") ? object.getInt("shour") : 0;
					schedule.startMinute = object.has("sminute") ? object.getInt("sminute") : 0;
					schedule.alarmYear = object.has("nyear") ? object.getInt("nyear") : 0;
					schedule.alarmMonth = object.has("nmonth") ? object.getInt("nmonth") : 0;
					schedule.alarmDate = object.has("ndate") ? object.getInt("ndate") : 0;
					schedule.alarmHour = object.has("nhour") ? object.getInt("nhour") : 0;
					schedule.alarmMinute = object.has("nminute") ? object.getInt("nminute") : 0;
					schedule.remindAdvance = object.has("advance") ? object.getLong("advance") : 0L;
					schedule.cycleType = object.has("cycle") ? object.getInt("cycle") : 0;
					schedule.cycleWeek = object.has("cycleWeek") ? object.getInt("cycleWeek") : 0;
					schedule.data = object.has("data") ? object.getString("data") : "";
					schedule.otherData = object.has("otherData") ? object.getString("otherData") : "";
					schedule.createTime = object.has("time") ? object.getLong("time") : 0L;
					schedule.subCategoryId = object.has("sub_catid") ? object.getInt("sub_catid") : 0;
					values.put("title", schedule.title);
					values.put("note", schedule.note);
					values.put("catId", schedule.categoryId);
					values.put("isRing", schedule.ringEnabled);
					values.put("ring", schedule.ringTone);
					values.put("isNormal", schedule.calendarType);
					values.put("syear", schedule.startYear);
					values.put("smonth", schedule.startMonth);
					values.put("sdate", schedule.startDate);
					values.put("shour", schedule.startHour);
					values.put("sminute", schedule.startMinute);
					values.put("nyear", schedule.alarmYear);
					values.put("nmonth", schedule.alarmMonth);
					values.put("ndate", schedule.alarmDate);
					values.put("nhour", schedule.alarmHour);
					values.put("nminute", schedule.alarmMinute);
					values.put("advance", schedule.remindAdvance);
					values.put("cycle", schedule.cycleType);
					values.put("cycleweek", schedule.cycleWeek);
					values.put("data", schedule.data);
					values.put("otherData", schedule.otherData);
					values.put("time", schedule.createTime);
					values.put("sub_catid", schedule.subCategoryId);
					// Result becomes 1 and observers are told once the content has been parsed,
					// whether the row is later updated or inserted.
					result = 1;
					notifyDataChanged();
				}
				// Upsert keyed on sid: if the update matches no row, the same values are inserted
				// as a new row.
				int updated = database.update("ecalendarTableData", values, "sid like ?", new String[]{schedule.syncId});
				if (updated <= 0) {
					database.insert("ecalendarTableData", null, values);
				}
				// Reminders are refreshed only for an existing row that was updated, never for a
				// newly inserted one. Since result is passed as state, an update without content
				// leads to no refresh.
				if (updated > 0 && !item.type.equals("NOTE")) {
					refreshReminder(Integer.valueOf(item.catId).intValue(), item.id, result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * These three pass straight through to the shared connection, so every write made between
	 * begin and end, from any method here, joins the same transaction. Per SQLiteDatabase,
	 * endTransaction commits only if setTransactionSuccessful was called first and otherwise rolls
	 * back.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}
	
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}
	
	public void endTransaction() {
		database.endTransaction();
	}

	/**
	 * Returns the same connection object every method here uses.
	 */
	public SQLiteDatabase getDatabase(){
		return database;
	}

	// 插入一条新的笔记本类型
	public long insertNoteBookGroup(CalendarSetting calendarSetting) {
		ContentValues values = new ContentValues();
		// enabled is used as the explicit row id; -1 leaves the id for SQLite to assign.
		if(calendarSetting.enabled != -1) {
			values.put("id", calendarSetting.enabled);
		}
		values.put("sid", calendarSetting.syncId);
		values.put("flag", calendarSetting.reminder);
		values.put("isSyn", calendarSetting.syncState);
		values.put("labelName", calendarSetting.accountName);
		values.put("image", calendarSetting.accountType);
		values.put("time", calendarSetting.calendarId);
		values.put("color", calendarSetting.color);
		values.put("is_show", calendarSetting.switchState);
		values.put("data", calendarSetting.remark);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
		return database.insert("ecalendarNoteBookGroup", null,
				values);
	}

	/**
	 * 按id更新某条笔记本类型信息
	 * @param calendarSetting 待更新的笔记本
	 * @return 更新的行数
	 */
	public long updateNoteBookGroup(CalendarSetting calendarSetting) {
		ContentValues values = new ContentValues();
		values.put("sid", calendarSetting.syncId);
		values.put("flag", calendarSetting.reminder);
		values.put("isSyn", calendarSetting.syncState);
		values.put("labelName", calendarSetting.accountName);
		values.put("image", calendarSetting.accountType);
		values.put("time", calendarSetting.calendarId);
		values.put("color", calendarSetting.color);
		values.put("is_show", calendarSetting.switchState);
		values.put("data", calendarSetting.remark);
		// Matches the row whose id equals enabled, writes every column except id, and returns the
		// number of rows changed (0 if none).
		return database.update("ecalendarNoteBookGroup", values,
				"id=?",
				new String[] { "" + calendarSetting.enabled });
	}

	/**
	 * 查询未被删除的笔记本类别
	 */
	public Cursor queryAllNoteBookGroups() {
		// Rows whose flag is 7 are excluded. A LIKE with no wildcard compares the whole text,
		// without regard to ASCII case.
		return database.query("ecalendarNoteBookGroup",
				NoteBookGroupColumns.columns, "flag NOT LIKE ? ", new String[] { "7" }, null, null,
				null, null);
	}

	/**
	 * 查询未被删除 显示的笔记本类别
	 */
	public Cursor queryVisibleNoteBookGroups() {
		// Same as the query above, limited further to is_show 1.
		return database.query("ecalendarNoteBookGroup",
				NoteBookGroupColumns.columns, "is_show =? AND flag NOT LIKE ? ", new String[] { "1", "7" }, null,
				null, null, null);
	}

	/**
	 * 按id查询笔记本
	 */
	public Cursor queryNoteBookGroup(int id) {
		return database.query("ecalendarNoteBookGroup",
				NoteBookGroupColumns.columns, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
	}

	/**
	 * 查询某月的事件
	 */
	public Cursor queryEventsForMonth(int ss, int smm, int sdd, int sE, int sJ,
			int sJJ) {
		Cursor cursor = database.query("ecalendarTableData",
				CalendarColumns.tableColumns,
				"lineType>0 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ?) or (cycle=1 and syear<=? and smonth=? ) or (cycle>1 and (syear<? or(syear=? and smonth<=?))))) or "
				+ "(isNormal=0 and ((cycle=0 and ((syear=? and smonth=?) or (syear=? and smonth=?))) or (cycle=1 and ((syear<=? and smonth=?) or (syear<=? and smonth=?))) or "
				+ "(cycle=2 and ((syear<? or (syear=? and smonth<=?)) or (syear<? or (syear=? and smonth<=?)))))))",
				new String[] { ss + "", smm + "", ss + "", smm + "", ss + "",
						ss + "", smm + "", sdd + "", sE + "", sJ + "", sJJ + "",
						sdd + "", sE + "", sJ + "", sJJ + "", sdd + "", sdd + "",
						sE + "", sJ + "", sJ + "", sJJ + "" }, null, null, null);
		return cursor;
	}

	/**
	 * 删除笔记本，其下的事件归入id为1的笔记本
	 * @param id 待删除的笔记本id
	 * @return 删除的行数，id为1时不删除
	 */
	public int deleteNoteBookGroup(int id) {
		int result = 0;
		if (id != 1) {
			if (id != -1) {
				database.execSQL("update ecalendarTableData set catId='1' where catId like '"
						+ id
						+ "' and lineType='3';");
			}
			result = database.delete("ecalendarNoteBookGroup",
					"id=?", new String[] { id + "" });
		}
		return result;
	}

	/**
	 * 删除笔记本，其下的笔记分类重置为-1
	 * @param id 待删除的笔记本id
	 */
	public void deleteNoteGroup(int id) {
		if (id != -1) {
			database.execSQL("update ecalendarTableData set catId='-1' where catId like '" + id + "' and lineType='1';");
		}
		database.delete("ecalendarNoteBookGroup", "id=?", new String[] { id + "" });
	}

	/**
	 * 设置笔记本是否显示（已删除的不处理）
	 */
	public void updateGroupVisibility(int id, boolean visible) {
		ContentValues values = new ContentValues();
		values.put("flag", 6);
		values.put("is_show", visible ? 1 : 0);
		database.update("ecalendarNoteBookGroup", values, "id=? AND flag!=?", new String[] { id + "", "7" });
	}

	/**
	 * 通过标签名搜索搜索笔记本列表
	 * @param label 搜索关键词
	 * @return 笔记本游标
	 */
	public Cursor queryNoteBookGroupsByLabel(String label) {
		// label is used as a LIKE pattern, so % and _ in it act as wildcards; without them it
		// matches the whole label, ignoring ASCII case.
		return database.query("ecalendarNoteBookGroup",
				NoteBookGroupColumns.columns, "labelName like ?", new String[] { label }, null, null, null,
				null);
	}

	/**
	 * 获取指定id的笔记本
	 * @param id 目标笔记本id
	 * @return 笔记本游标
	 */
	public Cursor queryNoteBookGroupById(int id) {
		// Same lookup as queryNoteBookGroup; the only difference is that a null limit is passed
		// explicitly.
		return database.query("ecalendarNoteBookGroup",
				NoteBookGroupColumns.columns, "id=?",
				new String[] { id + "" }, null, null, null, null);
	}

	/**
	 * 根据sid查询笔记本id
	 * @param sid 笔记本sid
	 * @return 笔记本id，未找到返回-1
	 */
	public int getNoteBookGroupIdBySid(String sid) {
		// Reads index 0 of NoteBookGroupColumns.columns from the first matching row. It returns -1
		// when no row matches, and saveSyncItem stores that -1 as a note's catId.
		Cursor cursor = database.query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns, "sid like ?",
				new String[] { sid }, null, null, null);
		int id;
		if (cursor != null) {
			id = cursor.moveToFirst() ? cursor.getInt(0) : -1;
			cursor.close();
		} else {
			id = -1;
		}
		return id;
	}

	public int getNoteBookGroupFlag(int id) {
		int result = 0;
		Cursor cursor = queryNoteBookGroupById(id);
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				// Reads index 7 of NoteBookGroupColumns.columns; 0 is returned when the id has no
				// row.
				result = cursor.getInt(7);
			}
			cursor.close();
		}

		return result;
	}

	public String getNoteBookGroupLabel(int id) {
		String result = "";
		Cursor cursor = queryNoteBookGroupById(id);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Reads index 4 of NoteBookGroupColumns.columns; an empty string is returned when
				// the id has no row.
				result = cursor.getString(4);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 查询未同步的笔记本
	 * @return 游标
	 */
	public Cursor queryUnsyncedNoteBookGroups() {
		// Returns every row with isSyn 0, flag-7 rows included.
		return database.query("ecalendarNoteBookGroup",
				NoteBookGroupColumns.columns, "isSyn=?", new String[] { "0" }, null, null, null);
	}

	/**
	 * 查询未删除且隐藏的笔记本id
	 */
	public SparseIntArray queryVisibleGroupIds() {
		// Collects the ids of rows with is_show 0 and a flag other than 7 as keys, each mapped to
		// 0, so callers test membership by key.
		SparseIntArray array = new SparseIntArray();
		Cursor cursor = database.query("ecalendarNoteBookGroup", new String[] { "id" }, "is_show=? AND flag!=? ",
				new String[] { "0", "7" }, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					array.put(cursor.getInt(0), 0);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array;
	}

	/**
	 * 删除未同步的笔记本类型
	 */
	public void deleteUnsyncedNoteBookGroups() {
		// Deletes every group with isSyn 0, whatever its flag.
		database.delete("ecalendarNoteBookGroup",
				"isSyn=?", new String[] { "0" });
	}

	/**
	 * 将所有笔记本同步表示更改为0
	 */
	public void resetNoteBookGroupSync(){
		ContentValues values = new ContentValues();
		values.put("isSyn", 0);
		// Marks every group whose flag is not 7 as unsynced; flag-7 rows keep their isSyn.
		database.update("ecalendarNoteBookGroup", values, "flag!=7", null);
	}

	/**
	 * 将笔记同步状态更改为同步成功
	 * @param item 待更新为同步成功的笔记本
	 */
	public void saveNoteBookGroupSync(NoteBookGroupSyncItem item){
		ContentValues values;
		// A non-empty local id acknowledges an existing group: the server sid is stored, isSyn is
		// set to 1, and nothing else changes.
		if (!item.id.equals("")) {
			values = new ContentValues();
			values.put("sid", item.sid);
			values.put("isSyn", 1);
			database.update("ecalendarNoteBookGroup",values,"id=?",new String[]{item.id});
			return;
		}
		// With both id and sid empty there is nothing to match or insert.
		if (item.sid.equals("")) {
			return;
		}
		values = new ContentValues();
		values.put("isSyn", 1);
		values.put("flag", 6);
		values.put("labelName", item.labelName);
		values.put("image", item.image);
		values.put("time", System.currentTimeMillis());
		// Update by sid with flag 6; if no row has that sid, a new row is inserted with flag 5.
		// For example, a group first seen from the server matches nothing, so it is inserted. Both
		// paths stamp time with the current clock.
		if(database.update("ecalendarNoteBookGroup",values,"sid=?",new String[]{item.sid})<=0){
			values = new ContentValues();
			values.put("sid", item.sid);
			values.put("isSyn", 1);
			values.put("flag", 5);
			values.put("labelName", item.labelName);
			values.put("image", item.image);
			values.put("time", System.currentTimeMillis());
			database.insert("ecalendarNoteBookGroup", null, values);
		}
	}

	/**
	 * 插入一条新的事件
	 */
	public long insertEvent(ScheduleItem item) {
		// Writes every column except id, so eventId is ignored here and the row id comes from the
		// insert. Observers are notified before the insert runs.
		ContentValues values = new ContentValues();
		values.put("sid", item.syncId);
		values.put("flag", item.reminderFlag);
		values.put("isSyn", item.syncState);
		values.put("tx", item.txTime);
		values.put("lineType", item.lineType);
		values.put("title", item.title);
		values.put("note", item.note);
		values.put("catId", item.categoryId);
		values.put("isRing", item.ringEnabled);
		values.put("ring", item.ringTone);
		values.put("isNormal", item.calendarType);
		values.put("syear", item.startYear);
		values.put("smonth", item.startMonth);
		values.put("sdate", item.startDate);
		values.put("shour", item.startHour);
		values.put("sminute", item.startMinute);
		values.put("nyear", item.alarmYear);
		values.put("nmonth", item.alarmMonth);
		values.put("ndate", item.alarmDate);
		values.put("nhour", item.alarmHour);
		values.put("nminute", item.alarmMinute);
		values.put("advance", item.remindAdvance);
		values.put("cycle", item.cycleType);
		values.put("cycleweek", item.cycleWeek);
		values.put("data", item.data);
		values.put("otherData", item.otherData);
		values.put("time", item.createTime);
		values.put("sub_catid", item.subCategoryId);
		notifyDataChanged();
		// Returns the new row id, or -1 if the insert failed.
		return database.insert("ecalendarTableData", null, values);
	}

	/**
	 * 更新事件
	 */
	public long updateEvent(ScheduleItem item) {
		ContentValues values = new ContentValues();
		// sid is written only when non-empty, so updating with an empty syncId keeps the stored
		// sid. syncId must not be null, or equals throws.
		if (!item.syncId.equals("")) {
			values.put("sid", item.syncId);
		}
		values.put("flag", item.reminderFlag);
		values.put("isSyn", item.syncState);
		values.put("tx", item.txTime);
		values.put("lineType", item.lineType);
		values.put("title", item.title);
		values.put("note", item.note);
		values.put("catId", item.categoryId);
		values.put("isRing", item.ringEnabled);
		values.put("ring", item.ringTone);
		values.put("isNormal", item.calendarType);
		values.put("syear", item.startYear);
		values.put("smonth", item.startMonth);
		values.put("sdate", item.startDate);
		values.put("shour", item.startHour);
		values.put("sminute", item.startMinute);
		values.put("nyear", item.alarmYear);
		values.put("nmonth", item.alarmMonth);
		values.put("ndate", item.alarmDate);
		values.put("nhour", item.alarmHour);
		values.put("nminute", item.alarmMinute);
		values.put("advance", item.remindAdvance);
		values.put("cycle", item.cycleType);
		values.put("cycleweek", item.cycleWeek);
		values.put("data", item.data);
		values.put("otherData", item.otherData);
		values.put("time", item.createTime);
		values.put("sub_catid", item.subCategoryId);
		notifyDataChanged();
		// Matches on eventId and returns the number of rows updated.
		return database
				.update("ecalendarTableData", values,
						"id=?", new String[] { item.eventId + "" });
	}

	/***
	 * 更新日程标识、同步状态和提醒数据
	 * @param alarmId 事件id
	 * @param flag 标识
	 * @param isSyn 0：未同步，1：已同步
	 * @param isRing 提醒状态
	 * @return 更新成功的行数
	 */
	public long updateFlagSyncRing(int alarmId, int flag, int isSyn, int isRing){
		// Unlike updateFlagSync, this does not notify observers.
		ContentValues values = new ContentValues();
		values.put("flag", flag);
		values.put("isSyn", isSyn);
		values.put("isRing", isRing);
		return database.update("ecalendarTableData", values, "id=?", new String[]{alarmId+""});
	}

	/**
	 * 更新日程标识、同步状态和advance数据
	 * @param alarmId 事件id
	 * @param flag 标识
	 * @param isSyn 0：未同步，1：已同步
	 * @param advance advance字段的值
	 * @return 更新成功的行数
	 */
	public long updateFlagSyncAdvance(int alarmId, int flag, int isSyn, long advance){
		// Unlike updateFlagSync, this does not notify observers.
		ContentValues values = new ContentValues();
		values.put("flag", flag);
		values.put("isSyn", isSyn);
		values.put("advance", advance);
		return database.update("ecalendarTableData", values, "id=?", new String[]{alarmId+""});
	}
	
	/***
	 * 更新日程标识和同步状态
	 * 
	 */
	public long updateFlagSync(int alarmId, int flag, int isSyn, boolean changeState){
		ContentValues values = new ContentValues();
		values.put("flag", flag);
		values.put("isSyn", isSyn);
		// Notifies observers before the update, unlike the two flag updates above.
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[]{alarmId+""});
	}

	/**
	 * 更新日程的otherData字段
	 * 
	 */
	public long updateOtherData(int id, String otherData){
		// Writes otherData alone and does not notify observers.
		ContentValues values = new ContentValues();
		values.put("otherData", otherData);
		return database.update("ecalendarTableData", values, "id=?", new String[]{id+""});
	}

	/**
	 * 重置ID对应的otherData字段
	 * 
	 */
	public long resetOtherData(int id){
		// Rebuilds the stored otherData through ScheduleItem.buildJsonWithKey with key "0" and
		// value 0. If the id has no row, fields stays empty and the update below matches nothing,
		// so 0 is returned.
		Cursor cursor = database.query("ecalendarTableData", new String[]{"otherData"}, "id=?", new String[]{""+id}, null, null, null);
		String fields = "";
		if (cursor != null && cursor.moveToFirst()) {
			fields = ScheduleItem.buildJsonWithKey("0", cursor.getString(0), 0);
		}
		if (cursor!= null) {
			cursor.close();
		}
		return updateOtherData(id, fields);
	}

	/**
	 * 按公历日期(isNormal=1)或农历日期(isNormal=0)查询某一天的事件
	 */
	public Cursor queryEventsForMonthFiltered(int ss, int smm, int sdd, int sE, int sJ,
			int sJJ, boolean isTop) {
		// The 24 arguments bind in order: ss, smm and sdd are year, month and day for isNormal=1
		// rows, and sE, sJ and sJJ are the same for isNormal=0 rows. A day above 28 (or 30 for
		// isNormal=0) matches every queried day for those repeat cycles. For example, a cycle=1
		// row with sdate 15 matches only when sdd is 15, while sdate 30 matches any sdd. isTop
		// adds a filter that drops sub_catid 5001.
		String selection = "("
				+ "lineType>1 and flag<7 and"
				+ (isTop ? "(sub_catid<5001 OR sub_catid>5001) and " : "")
				+ "("
				+ "isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) OR (cycle=1 and syear<= ? and smonth= ? and ((sdate<=28 and sdate= ? ) or sdate>28)) or ((cycle=2 or cycle=4) and (syear< ? or (syear= ? and smonth<= ? ))and ((sdate<=28 and sdate= ? ) or sdate>28)) or ((cycle=3 or cycle=5 or cycle=6) and syear<= ? and smonth<= ?))"
				+ " or "
				+ "isNormal=0 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) or (cycle=1 and syear<= ? and smonth= ? and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=2 and ( syear<? or (syear= ? and smonth<= ?)) and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=3 and syear<= ? and smonth<= ?))"
				+ ")"
				+ ")";


		return database.query(
				"ecalendarTableData",
				CalendarColumns.tableColumns,
				selection,
				new String[] { ss + "", smm + "", sdd + "", ss + "", smm + "", sdd + "", ss + "", ss + "", smm + "", sdd + "",
						ss + "", smm + "", sE + "", sJ + "", sJJ + "",
						sE + "", sJ + "", sJJ + "", sE + "", sE + "",
						sJ + "", sJJ + "", sE + "", sJ + ""
						}, null, null, null);
	}

	public Cursor queryEventsByTitleAndData(String title, int ss, int smm, int sdd, int sE, int sJ, String data) {
		// title and data are LIKE patterns, while the start fields must match exactly; here sE
		// binds to shour and sJ to sminute.
		Cursor cursor = database.query(
				"ecalendarTableData",
				CalendarColumns.tableColumns,
				"title like ? and syear=? and smonth=? and sdate=? and shour=? and sminute=? and data like ? ",
				new String[] { title, ss+"", smm+"", sdd+"", sE+"", sJ+"", data }, null, null, null);
		return cursor;
	}

	/**
	 * alarms is a comma-separated list of ids, e.g. "3,7"; each id binds to its own placeholder.
	 */
	public Cursor queryEventDataBySid(String alarms) {
		// The regex turns each run of non-commas into one placeholder. For example, "3,7" becomes
		// "id in(?,?)" with the arguments "3" and "7", and it matches the id column.
		Cursor result =  database.query(
				"ecalendarTableData",
				new String[] { "id", "data" }, "id in(" + alarms.replaceAll("[^,]+", "?") + ")",
				alarms.split(","), null, null, null);
		return result;
	}

	public Cursor queryAlarmEvents() {
		// Returns every row with sub_catid 5001, with no flag or lineType filter.
		Cursor result = database.query(
				"ecalendarTableData",
				CalendarColumns.tableColumns,
				"sub_catid=?",
				new String[]{"5001"}, null, null, null);
		return result;
	}

	/**
	 * 查询对应的一天的事件
	 */
	public Cursor queryDayEvents(int ss, int smm, int sdd, int sE, int sJ,
			int sJJ) {
		// The 16 arguments bind as ss, smm, sdd for isNormal=1 and sE, sJ, sJJ for isNormal=0,
		// with sJJ used only by the non-repeating lunar case. Every isNormal=1 row with cycle 3
		// matches whatever the date, and sub_catid 5001 is always excluded.
		Cursor cursor = database.query("ecalendarTableData",
				CalendarColumns.tableColumns,
				"lineType>1 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) or (cycle=1 and syear<=? and smonth=? ) or (cycle=2 and (syear<? or(syear=? and smonth<=?))) or (cycle=3))) or "
						+ "(isNormal=0 and ((cycle=0 and syear=? and smonth=? and sdate=?) or (cycle=1 and syear<=? and smonth=?) or (cycle=2 and (syear<? or( syear=? and smonth<=?))))))"
						+ "and (sub_catid<5001 or sub_catid>5001) ",
				new String[] { ss + "", smm + "", sdd + "", ss + "", smm + "",
						ss + "", ss + "", smm + "", sE + "", sJ + "", sJJ + "",
						sE + "", sJ + "", sE + "", sE + "", sJ + "" }, null, null, null);
		return cursor;
	}

	/**
	 * 按公历日期(isNormal=1)或农历日期(isNormal=0)查询某一天的事件，使用n开头的日期字段
	 */
	public Cursor queryMonthEvents(int ss, int smm, int sdd, int sE, int sJ,
			int sJJ, boolean isTopIds) {
		// Same shape and 24-argument binding order as queryEventsForMonthFiltered, but it compares
		// the nyear, nmonth and ndate columns and keeps rows with flag below 8 instead of below 7.
		StringBuffer selection = new StringBuffer();
		selection.append("(").append("lineType>1 AND flag<8 AND ")
						.append(isTopIds ? "(sub_catid<5001 OR sub_catid>5001) AND " : "")
						.append(new StringBuilder().append("(")
						.append("isNormal=1 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=2 OR cycle=4) AND (nyear< ? OR (nyear= ? AND nmonth<= ? ))AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=3 OR cycle=5 OR cycle=6) AND nyear<= ? AND nmonth<= ?))")
						.append(" OR ")
						.append("isNormal=0 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=2 AND ( nyear<? OR (nyear= ? AND nmonth<= ?)) AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=3 AND nyear<= ? AND nmonth<= ?))")
						.append(")").toString())
						.append(")");
		
		return database.query("ecalendarTableData",
				CalendarColumns.tableColumns,
				selection.toString(),
				new String[] { ss + "", smm + "", sdd + "", ss + "", smm + "",
						sdd + "", ss + "", ss + "", smm + "", sdd + "", ss + "", smm + "", 
						sE + "", sJ + "", sJJ + "",
						sE + "", sJ + "", sJJ + "", sE + "", sE + "", sJ + "",
						sJJ + "", sE + "", sJ + "" }, null, null,
						null);
	}
	
	/**
	 * 查询日历的任务事件
	 */
	public Cursor queryTaskEvents(int ss, int smm, int sdd, int sE, int sJ, int sJJ) {
		// Same 21-argument order as queryEventsForMonth, limited to lineType 3 and flag not 7. Any
		// isNormal=1 row with cycle 3, 4 or 5 matches regardless of date.
		Cursor cursor = database.query("ecalendarTableData",
				CalendarColumns.tableColumns,
				"lineType=3 AND flag!=7 AND ((isNormal=1 AND ((cycle=0 AND syear= ? AND smonth= ?) OR (cycle=1 AND syear<=? AND smonth=? ) OR (cycle=2 AND (syear<? OR(syear=? AND smonth<=?))) OR (cycle=3) OR(cycle=4) OR(cycle=5) )) OR "
						+ "(isNormal=0 AND ((cycle=0 AND ((syear=? AND smonth=?) OR (syear=? AND smonth=?))) OR (cycle=1 AND ((syear<=? AND smonth=?) OR (syear<=? AND smonth=?))) OR "
						+ "(cycle=2 AND ((syear<? OR (syear=? AND smonth<=?)) OR (syear<? OR (syear=? AND smonth<=?)))))))",
				new String[] { ss + "", smm + "", ss + "", smm + "", ss + "", ss + "", smm + "", sdd + "", sE + "", sJ + "", sJJ + "",
						sdd + "", sE + "", sJ + "", sJJ + "", sdd + "", sdd + "", sE + "", sJ + "", sJ + "", sJJ + "" }, null, null, null);
		return cursor;
	}

	// 查询一条笔记的信息
	public Cursor queryEventById(int id){
		return  database.query(
				"ecalendarTableData",
				CalendarColumns.tableColumns,
				"id=?",
				new String[] { id + "" }, null, null, null);
	}

	/**
	 * 更新事件的data字段
	 */
	public long updateEventData(String alarmId, String p) {
		// alarmId is bound directly as the id; observers are notified before the write.
		ContentValues values = new ContentValues();
		values.put("data", p);
		notifyDataChanged();
		return database
				.update("ecalendarTableData", values,
						"id=?",
						new String[] { alarmId });
	}
	
	/**
	 * 更新事件的title和data字段
	 */
	public long updateEventTitleData(String alarmId, String data, String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("data", data);
		notifyDataChanged();
		return database
				.update("ecalendarTableData", values,
						"id=?",
						new String[] { alarmId });
	}

	/**
	 * 查询未同步的事件
	 */
	public Cursor queryUnsyncedEvents(int type){
		// Type 1 returns unsynced lineType-1 rows. Type 2 returns unsynced rows of any other
		// lineType with sub_catid 1000 or more. Any other value returns both sets in one cursor.
		return type == 1 ? database.query("ecalendarTableData",CalendarColumns.tableColumns, "isSyn=? and lineType=?", new String[]{"0","1"}, null, null,null) :
			(type == 2 ? database.query("ecalendarTableData",CalendarColumns.tableColumns, "isSyn=? and lineType!=? and sub_catid>=?", new String[]{"0","1","1000"}, null, null,null) :database.query("ecalendarTableData",CalendarColumns.tableColumns,
					"isSyn=? and ((lineType=?) or (lineType!=? and sub_catid>=?))", new String[]{"0","1","1","1000"}, null, null,null));
	}

	
	/**
	 * 查询没同步（排除sub_catid为998、999）的事件总数
	 */
	public int countUnsyncedEvents() {
		// Counts unsynced rows with lineType above 0 and flag below 7, excluding only sub_catid
		// 998 and 999.
		Cursor cursor = database.query("ecalendarTableData",new String[]{"id"}, "lineType>0 AND (sub_catid>999 OR sub_catid<998) AND isSyn=0 AND flag<7 ", null,null, null,null);
		int num = cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		return num;
	}

	/**
	 * 按id删除事件
	 */
	public int deleteEventById(int id) {
		// Observers are told before the row is deleted; the return value is the number of rows
		// removed.
		notifyDataChanged();
		return database.delete("ecalendarTableData", "id=?",
				new String[] { id + "" });
	}

	/**
	 * @param sid  需要删除的数据的SID
	 * @return 删除的行数
	 */
	public int deleteEventsBySid(String sid) {
		notifyDataChanged();
		// Matches sid exactly, whereas saveSyncItem deletes with LIKE.
		return database.delete("ecalendarTableData", "sid=?",
				new String[] { sid });
	}

	/**
	 * 根据分类ID统计分类下的笔记数目，-1表示全部
	 * @param cateId 笔记本id
	 * @return  总数
	 */
	public int countEventsInCategory(int cateId) {
		Cursor cursor;
		int num = 0;
		// -1 counts all lineType-1 rows whose flag is not 7; any other value also requires catId
		// to match. The count comes from loading the whole cursor, and the ordering does not
		// change it.
		if (cateId == -1) {
			cursor = database.query("ecalendarTableData",CalendarColumns.tableColumns, "lineType=? and flag NOT LIKE ? ", new String[]{"1","7"}, null,
					null, "time desc", null);
		}else {
		cursor = database.query("ecalendarTableData",
				CalendarColumns.tableColumns, "lineType=? and flag NOT LIKE ? and catId like ?",
				new String[] { "1","7",String.valueOf(cateId) }, null,
				null, "time desc", null);
		}
		if (cursor != null) {
			num = cursor.getCount();
			cursor.close();
		}
		return num;
	}

	/**
	 * 查询lineType为2且sub_catid不大于999的事件
	 */
	public Cursor queryEventsWithSubCategory() {
		// sub_catid 999 and below, including negatives, is included.
		Cursor cursor = database.query("ecalendarTableData",
				CalendarColumns.tableColumns,
				"lineType=? and sub_catid<=?",
						new String[] {"2","999" }, null, null,
						null);
		return cursor;
	}

	/**
	 * 插入一条上传的图片记录
	 * @param uploadImageItem 图片记录
	 */
	public void insertUploadImage(UploadImageItem uploadImageItem){
		ContentValues values = new ContentValues();
		values.put("imagepath", uploadImageItem.imagePath);
		values.put("flag", uploadImageItem.flag);
		values.put("neturl", uploadImageItem.netUrl);
		values.put("size", uploadImageItem.size);
		values.put("media_id", uploadImageItem.mediaId);
		// The insert's row id is discarded, so a failed insert is not reported.
		database.insert("UploadImage", null,values);
	}

	/**
	 * 查询上传图片记录
	 * @param path 图片路径
	 * @return 游标
	 */
	public Cursor queryUploadImageByPath(String path) {
		// path is a LIKE pattern, so % or _ inside a path act as wildcards.
		Cursor cursor = database.query("UploadImage",
				UploadImageColumns.uploadImageColumns, "imagepath like ?", new String[] { path }, null, null, null,
				null);
		return cursor;
	}
	
	public void notifyDataChanged(){
		// setChanged is required because Observable.notifyObservers does nothing unless the
		// changed flag is set, and it clears the flag afterwards. Observers run synchronously on
		// the calling thread and receive "changed" as the argument.
		instance.setChanged();
		instance.notifyObservers("changed");
	}
}
