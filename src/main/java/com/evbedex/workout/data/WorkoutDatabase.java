/*
 * Wraps one SQLite file, bundled as an app asset, with typed reads and writes for exercises,
 * workouts, the exercise–workout link table, reminders with their weekdays, and workout history.
 * getInstance builds one shared object on first use. Building it copies the asset into the
 * databases directory when the file is missing or the stored db_version preference isn't 2, opens
 * it through an SQLiteOpenHelper, adds language 4 exercises if none exist, and then creates the
 * reminder, weekday and history tables if they are missing. Every method after that shares the
 * single writable handle until close() clears both the handle and the singleton, so the next
 * getInstance call repeats the whole setup.
 */
package com.evbedex.workout.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evbedex.workout.Exercise;
import com.evbedex.workout.HistoryItem;
import com.evbedex.workout.Reminder;
import com.evbedex.workout.Workout;
import com.evbedex.workout.WorkoutUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class WorkoutDatabase {

	/**
	 * Shared object: null until getInstance first runs, and null again after close().
	 */
	private static WorkoutDatabase instance = null;

	public final String idColumn = "_id";
	public final String workIdColumn = "WorkId";
	public final String exIdColumn = "ExId";
	public final String catIdColumn = "CatId";
	public final String timeColumn = "Time";
	public final String breakColumn = "Break";

	// Exercise table
	public final String exercisesTable = "Exercises";
	// Workout table
	public final String workoutsTable = "Workouts";
	// ExWo table
	public final String exWoTable = "ExWo";
	// Reminders table
	public final String reminderTable = "reminder";

	// weekday_table
	public final String weekdayTable = "weekday_table";

	public final String weekdaysColumn = "weekdays";

	public final String reminderIdColumn = "reminder_id";

	public final String reminderHoursColumn = "reminder_hours";

	public final String reminderMinutesColumn = "reminder_minutes";

	public final String reminderRepeatColumn = "reminder_repeat";

	public final String reminderStateColumn = "reminder_state";

	public final String historyTable = "history";

	public final String historyIdColumn = "history_id";

	/**
	 * This string is the real column name in the history table, because createHistorySql and every
	 * history query are built from it, so it must stay as it is for existing databases.
	 */
	public final String historyDateColumn = "hitory_date";

	public final String historyWorkoutColumn = "history_workout";

	public final String historyTimeBeginColumn = "history_time_begin";

	public final String historyTimeEndColumn = "history_time_end";

	// Categories table
	public final String categoriesTable = "Categories";

	public final String nameColumn = "Name";

	public final String descriptionColumn = "Description";

	public final String switchColumn = "Switch";

	public final String imageColumn = "Image";

	public final String favoriteColumn = "Favorite";

	public final String languageColumn = "Language";

	public final String typeColumn = "Type";

	public final String exIndexColumn = "ExIndex";

	/**
	 * Directory that holds Workout.db, taken from getDatabasePath in the constructor;
	 * databaseFileExists and copyDatabaseFromAssets resolve files against it.
	 */
	public String databasesDir;

	/**
	 * Full file path; it stays empty until the constructor sets it, which happens before
	 * copyDatabaseFromAssets needs it.
	 */
	String databasePath = "";

	public String packageName;
	String createExercisesSql = "create table " + "IF NOT EXISTS " + exercisesTable + " (" + idColumn
			+ " integer primary key autoincrement," + nameColumn + " varchar(100) not null," + descriptionColumn
			+ " varchar(30) not null," + switchColumn + " varchar(100)  null," + imageColumn + " varchar(30) null,"
			+ favoriteColumn + " tinyint null," + languageColumn + " tinyint not null) ;";

	/**
	 * Reminder id is autoincrement, and its value becomes the key of that reminder's weekday rows;
	 * minutes and state are required and hours may be null.
	 */
	public final String createReminderSql = "create table IF NOT EXISTS " + reminderTable + "(" + reminderIdColumn
			+ " integer primary key autoincrement, " + reminderHoursColumn + " tinyint null, " + reminderMinutesColumn
			+ " tinyint not null, " + reminderStateColumn + " tinyint not null) ;";

	/**
	 * The composite primary key (reminder_id, weekdays) lets each day appear only once per
	 * reminder, so storing the same day twice for one reminder fails the insert.
	 */
	public final String createWeekdayTableSql = "create table IF NOT EXISTS " + weekdayTable + " (" + reminderIdColumn
			+ " integer  not null," + weekdaysColumn + " tinyint not null, primary key ('" + reminderIdColumn + "', '"
			+ weekdaysColumn + "')," + "foreign key (" + reminderIdColumn + ") references " + reminderTable + " ("
			+ reminderIdColumn + ")" + " on delete cascade);";

	/**
	 * The date is a long in milliseconds; getHistoryForDate compares it for exact equality and
	 * getHistoryForMonth converts it back to a Date.
	 */
	public final String createHistorySql = "create table if not exists " + historyTable + " (" + historyIdColumn
			+ " integer primary key autoincrement, " + historyDateColumn + " long not null, " + historyWorkoutColumn
			+ " varchar(100) not null," + historyTimeBeginColumn + " varchar(100) not null," + historyTimeEndColumn
			+ " varchar(100) not null );";

	private SQLiteOpenHelper dbHelper = null;
	/**
	 * Single writable handle opened in the constructor and used by every query method until
	 * close() sets it to null.
	 */
	private SQLiteDatabase database = null;

	private Context context = null;
	
	/**
	 * The asset copy must run before the helper opens the file; otherwise getWritableDatabase
	 * would create an empty database under the same name.
	 */
	private WorkoutDatabase(Context context) {

		this.context = context;
		packageName = this.context.getPackageName();
		// getDatabasePath gives the file the helper will open for "Workout.db", so its parent is
		// where the asset copy must go.
		databasesDir = context.getDatabasePath("Workout.db").getParent();
		databasePath = databasesDir + "/" + "Workout.db";
		copyDatabaseFromAssets(context, "Workout.db");

		// Version 2 matches the db_version preference written after a copy. onCreate only logs and
		// onUpgrade is empty, so the schema comes from the copied asset plus
		// createTablesIfMissing.
		dbHelper = new SQLiteOpenHelper(context, "Workout.db", null, 2) {

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				WorkoutUtils.logDebug("sql onCreate");

			}
		};
		database = dbHelper.getWritableDatabase();
		// insert exercises for new language
		try {
			// The && checks the language query first, so isOpen is only consulted when no language
			// 4 rows exist; any exception is printed and the constructor still goes on to create
			// tables.
			if (!hasExercisesForLanguage(4) && database.isOpen()) {
				WorkoutUtils.insertNewLanguage(this, context, 4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		createTablesIfMissing();
	}

	/**
	 * Later calls ignore the context passed in and return the existing object, built with the
	 * first caller's context.
	 */
	public static WorkoutDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new WorkoutDatabase(context);
		}
		return instance;
	}

	/**
	 * Returns true, if database file exists
	 */
	private boolean databaseFileExists(String databaseName) {

		// Checks the file on disk directly, without opening it through SQLite.
		String filePath = databasesDir + "/" + databaseName;
		File file = new File(filePath);
		return file.exists();

	}

	private boolean tableExists(String table) {
		// sqlite_master has one row per table, so a count above 0 means the table exists; the name
		// is placed inside a quoted SQL literal.
		String sql = "SELECT name FROM sqlite_master WHERE type = 'table' AND name = " + "'" + table + "'";
		Cursor c = database.rawQuery(sql, null);
		boolean exists = (c.getCount() > 0);
		c.close();
		return exists;
	}

	/**
	 * Runs from the constructor and again from getReminders, so those tables exist before reminder
	 * reads even when the copied asset lacks them.
	 */
	private void createTablesIfMissing() {
		if (!tableExists(reminderTable)) {
			database.execSQL(createReminderSql);
		}

		if (!tableExists(weekdayTable)) {
			database.execSQL(createWeekdayTableSql);
		}

		if (!tableExists(historyTable)) {
			database.execSQL(createHistorySql);
			WorkoutUtils.logDebug("create history table successfully");
		}

	}

	/**
	 * Any exercise row with this language counts; a count of 0 makes the constructor insert the
	 * language's exercises.
	 */
	private boolean hasExercisesForLanguage(int langID) {
		String query = "select * from " + exercisesTable + " where " + languageColumn + " = " + langID;
		Cursor cursor = database.rawQuery(query, null);
		boolean result = (cursor.getCount() > 0);
		cursor.close();
		return result;
	}

	/**
	 * The reminder row goes in first because its new id keys the weekday rows. Example: hours 7,
	 * minutes 30, arr {1,0,3}, state 1 gives one reminder row plus weekday rows (id,1) and (id,3),
	 * since entries ≤ 0 are skipped.
	 */
	public int insertReminder(int hours, int minutes, int[] arr, int state) {
		if (!tableExists(reminderTable)) {
			database.execSQL(createReminderSql);
		}
		if (!tableExists(weekdayTable)) {
			database.execSQL(createWeekdayTableSql);
		}
		ContentValues values = new ContentValues();
		values.put(reminderHoursColumn, hours);
		values.put(reminderMinutesColumn, minutes);

		values.put(reminderStateColumn, state);

		// insert returns a long row id, narrowed to int here; the caller uses it later with
		// getReminder, updateReminderTime and deleteReminder.
		int reminderId = (int) database.insert(reminderTable, null, values);
		insertWeekdays(reminderId, arr);

		return reminderId;
	}

	/**
	 * getHistoryForDate finds a row only when date equals WorkoutUtils.dateToMillis of the queried
	 * day, so callers should pass a value derived the same way.
	 */
	public int insertHistory(long date, String workoutName, String startTime, String endTime) {
		ContentValues values = new ContentValues();
		values.put(historyDateColumn, date);
		values.put(historyWorkoutColumn, workoutName);
		values.put(historyTimeBeginColumn, startTime);
		values.put(historyTimeEndColumn, endTime);

		int historyId = (int) database.insert(historyTable, null, values);
		Log.d("ufo", "WorkoutDatabase.insertHistory historyId = " + historyId);
		return historyId;
	}

	/**
	 * Returns the new row id from insert, or -1 when SQLite rejects the row.
	 */
	public long insertWorkout(int workId, String name, String description, String image, int lang,
			int type) {
		ContentValues values = new ContentValues();
		values.put(workIdColumn, workId);
		values.put(nameColumn, name);
		values.put(descriptionColumn, description);
		values.put(imageColumn, image);
		values.put(languageColumn, lang);
		values.put(typeColumn, type);

		return database.insert(workoutsTable, null, values);
	}

	public ArrayList<HistoryItem> getHistoryForDate(java.util.Date date) {
		ArrayList<HistoryItem> listHistoryForDate = new ArrayList<HistoryItem>();

		HistoryItem historyItem = null;
		long longdate = WorkoutUtils.dateToMillis(date);
		// Exact match on the stored long, so a row saved with a different millisecond value for
		// the same day is not returned.
		String query = " select * from " + historyTable + " where " + historyDateColumn + " = " + longdate;
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				historyItem = new HistoryItem();
				historyItem.setWorkout(cursor.getString(cursor.getColumnIndex(historyWorkoutColumn)));
				historyItem.setTimeBegin(cursor.getString(cursor.getColumnIndex(historyTimeBeginColumn)));
				historyItem.setTimeEnd(cursor.getString(cursor.getColumnIndex(historyTimeEndColumn)));
				listHistoryForDate.add(historyItem);

			} while (cursor.moveToNext());
		}
		Log.d("ufo", "WorkoutDatabase.getListHistoryForDate count = " + cursor.getCount() + " longdate = " + longdate);
		cursor.close();
		return listHistoryForDate;
	}

	/**
	 * Closing the helper closes the handle. Nulling instance makes the next getInstance build a
	 * new object, which reruns the asset check, the seeding and table creation.
	 */
	public void close() {
		if (database != null) {
			if (database.isOpen()) {
				dbHelper.close();
			}

		}
		database = null;

		instance = null;
	}

	public void deleteWorkout(int workId) {
		// Matches on _id and only deletes rows of type 2, which are the rows getMyWorkouts lists.
		database.delete(workoutsTable, idColumn + " = " + workId + " AND " + typeColumn + "= 2", null);
	}

	public void deleteExerciseFromWorkout(int exIndex, int workId) {
		// Deletes every link row for that exercise index in the workout, duplicates included.
		database.delete(exWoTable, exIndexColumn + " = " + exIndex + " AND " + workIdColumn + "= " + workId, null);
	}

	/**
	 * Weekdays and state are left unchanged; replaceWeekdays and updateReminderState change those.
	 */
	public void updateReminderTime(int reminderId, int hours, int minutes) {

		ContentValues values = new ContentValues();

		values.put(reminderHoursColumn, hours);
		values.put(reminderMinutesColumn, minutes);

		database.update(reminderTable, values, reminderIdColumn + "=" + reminderId, null);
	}

	/**
	 * exId is stored in the ExIndex column, so the link points at an exercise index rather than an
	 * _id; getWorkoutExercises and isExerciseInWorkout match on ExIndex.
	 */
	public void insertExerciseWorkout(int workId, int exId, int time, int breakTime) {
		ContentValues values = new ContentValues();
		values.put(workIdColumn, workId);
		values.put(exIndexColumn, exId);
		values.put(timeColumn, time);
		values.put(breakColumn, breakTime);

		database.insert(exWoTable, null, values);
	}

	/**
	 * Only positive entries are stored. Example: {0,2,0,5} inserts days 2 and 5. A repeated day
	 * breaks the composite key; insert then returns -1 and the loop goes on.
	 */
	public void insertWeekdays(int reminderId, int[] arr) {

		for (int i = 0; i < arr.length; i++) {
			if (arr[i] > 0) {
				ContentValues values = new ContentValues();
				values.put(reminderIdColumn, reminderId);
				values.put(weekdaysColumn, arr[i]);
				database.insert(weekdayTable, null, values);
			}
		}
	}

	/**
	 * If the file exists and db_version (default 1) isn't 2, the file is deleted so the bundled
	 * copy replaces it, and its stored reminders and history go with it. If the delete fails the
	 * old file stays, no copy is made, and db_version keeps its old value.
	 */
	public void copyDatabaseFromAssets(Context context, String databaseName) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		if (databaseFileExists(databaseName)
				&& sharedPrefs.getInt("db_version", 1) != 2) {
			File dbFile = new File(databasePath);
			if (!dbFile.delete()) {
				System.out.println("eo delete dc db");
			}
		}
		// If database doesn't exist yet (or was just deleted), copies it from
		// assets
		if (!databaseFileExists(databaseName)) {
			try {
				// create db directory if it doesn't exist yet
				File dbDir = new File(databasesDir);
				if (!dbDir.exists())
					dbDir.mkdirs();

				// copy database from assets
				AssetManager assetManager = context.getAssets();
				File dbFile = new File(databasePath);
				// try-with-resources closes all three streams, including when a read or write
				// throws.
				try (FileOutputStream out = new FileOutputStream(dbFile);
						InputStream in = assetManager.open(databaseName);
						BufferedInputStream buffIn = new BufferedInputStream(in)) {
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					// read returns -1 at end of stream; only bytesRead bytes are written, so a
					// short final chunk isn't padded with stale buffer bytes.
					while ((bytesRead = buffIn.read(buffer, 0, 1024)) != -1) {
						out.write(buffer, 0, bytesRead);
					}
					out.flush();
				}
				// Reached only after a complete copy, so an IOException leaves db_version
				// unchanged and the next start tries again.
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("db_version", 2);
				editor.apply();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Name and description update the Workouts row by _id, while breakTime goes to every ExWo row
	 * of the workout; getExerciseBreak then reads it back from the first such row.
	 */
	public void updateWorkout(String name, String description, int breakTime, int workId) {
		ContentValues values = new ContentValues();
		values.put(nameColumn, name);
		values.put(descriptionColumn, description);
		database.update(workoutsTable, values, idColumn + " = " + workId, null);

		values = new ContentValues();
		values.put(breakColumn, breakTime);
		database.update(exWoTable, values, workIdColumn + " = " + workId, null);
	}

	/**
	 * The Type and ExIndex columns aren't in createExercisesSql, so this insert depends on the
	 * copied asset's Exercises table having them.
	 */
	public void insertExercise(String name, String description, String image, int switchEx, int lang, int type,
			int exIndex) {
		ContentValues values = new ContentValues();
		values.put(nameColumn, name);
		values.put(descriptionColumn, description);
		values.put(switchColumn, switchEx);
		values.put(imageColumn, image);
		values.put(languageColumn, lang);
		values.put(typeColumn, type);
		values.put(exIndexColumn, exIndex);
		database.insert(exercisesTable, null, values);
	}

	public ArrayList<Workout> getMyWorkouts() {
		ArrayList<Workout> workouts = new ArrayList<Workout>();
		// Rows of type 2 are keyed by _id here, just as in getWorkout with workType 2 and in
		// deleteWorkout, whereas getWorkoutsByType uses WorkId.
		String query = "select * from " + workoutsTable + " where " + typeColumn + " = 2";
		Cursor cursor = database.rawQuery(query, null);
		Workout workout = null;
		// moveToFirst returns false on an empty result, so the loop is skipped and an empty list
		// comes back.
		if (cursor.moveToFirst() && cursor.getCount() > 0)
			do {
				int id = cursor.getInt(cursor.getColumnIndex(idColumn));
				String name = cursor.getString(cursor.getColumnIndex(nameColumn));
				String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
				String image = cursor.getString(cursor.getColumnIndex(imageColumn));
				int language = cursor.getInt(cursor.getColumnIndex(languageColumn));
				int type = 2;
				workout = new Workout(id, name, description, image, language, type);
				workouts.add(workout);
			} while (cursor.moveToNext());
		cursor.close();
		return workouts;
	}

	/**
	 * Joins exercises to categories on ExIndex and keeps rows whose language equals
	 * WorkoutUtils.defaultLanguage.
	 */
	public ArrayList<Exercise> getExercisesByCategory(int catIndex) {

		ArrayList<Exercise> exercises = new ArrayList<Exercise>();
		String query = "select * from " + exercisesTable + ", " + categoriesTable + " where " + exercisesTable + "."
				+ exIndexColumn + " = " + categoriesTable + "." + exIndexColumn + " AND " + catIdColumn + " = "
				+ catIndex + " AND " + languageColumn + " = " + WorkoutUtils.defaultLanguage;
		Cursor cursor = database.rawQuery(query, null);
		Exercise exercise = null;
		if (cursor.moveToFirst() && cursor.getCount() > 0)
			do {
				int id = cursor.getInt(cursor.getColumnIndex(idColumn));
				String name = cursor.getString(cursor.getColumnIndex(nameColumn));
				String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
				String image = cursor.getString(cursor.getColumnIndex(imageColumn));
				int favorite = cursor.getInt(cursor.getColumnIndex(favoriteColumn));
				int exIndex = cursor.getInt(cursor.getColumnIndex(exIndexColumn));
				// Switch is always 0 and type always 1 here, whatever the row holds; the language
				// is the current default.
				exercise = new Exercise(id, name, description, image, 0, favorite, WorkoutUtils.defaultLanguage, 1,
						exIndex);
				exercises.add(exercise);
			} while (cursor.moveToNext());
		cursor.close();
		return exercises;
	}

	/**
	 * Reads every history row and filters in Java with isSameMonth. Results are grouped by the
	 * exact stored millisecond value, so two rows sharing a date value share one list and rows
	 * from other months are dropped.
	 */
	public HashMap<Long, ArrayList<HistoryItem>> getHistoryForMonth(java.util.Date date) {
		HashMap<Long, ArrayList<HistoryItem>> listHistoryForMonth = new HashMap<Long, ArrayList<HistoryItem>>();

		HistoryItem historyItem = null;
		ArrayList<HistoryItem> tmpList = null;
		Cursor cursor = database.rawQuery(" select * from " + historyTable, null);

		Log.d("ufo", "WorkoutDatabase.getListHistoryForMonth count = " + cursor.getCount() + " date = " + date.toString());
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				long longdate = cursor.getLong(cursor.getColumnIndex(historyDateColumn));
				java.util.Date tmpDate = new java.util.Date(longdate);
				Log.d("ufo", "itemDate = " + tmpDate.toString() + " long = " + longdate);
				if (WorkoutUtils.isSameMonth(date, tmpDate)) {
					tmpList = listHistoryForMonth.get(longdate);
					if (tmpList == null) {
						tmpList = new ArrayList<HistoryItem>();
						listHistoryForMonth.put(longdate, tmpList);
					}
					historyItem = new HistoryItem();
					historyItem.setWorkout(cursor.getString(cursor.getColumnIndex(historyWorkoutColumn)));
					historyItem.setTimeBegin(cursor.getString(cursor.getColumnIndex(historyTimeBeginColumn)));
					historyItem.setTimeEnd(cursor.getString(cursor.getColumnIndex(historyTimeEndColumn)));
					tmpList.add(historyItem);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listHistoryForMonth;
	}

	/**
	 * Deleting first clears the composite keys, so the inserts don't collide with the reminder's
	 * old days.
	 */
	public void replaceWeekdays(int reminderId, int arr[]) {
		deleteWeekdays(reminderId);
		insertWeekdays(reminderId, arr);
	}

	/**
	 * True when at least one link row matches; the cursor is closed on both paths.
	 */
	public boolean isExerciseInWorkout(int ex_index, int work_id) {

		String query = "select * from " + exWoTable + " where " + exIndexColumn + " = " + ex_index + " AND "
				+ workIdColumn + " = " + work_id;
		Cursor cursor = database.rawQuery(query, null);
		boolean result = false;
		if (cursor != null && cursor.getCount() > 0) {
			result = true;
			cursor.close();

		} else {
			if (cursor != null) {
				cursor.close();
			}
			result = false;
		}
		return result;
	}

	public Workout getWorkout(int workId, int workType) {
		Workout workout;
		Cursor cursor;
		String query = "";
		// workType 1 matches WorkId in the current language and workType 2 matches _id with type
		// 2; any other value leaves query empty. The returned Workout carries the workId passed
		// in, not a column value.
		if (workType == 1) {

			query = "select * from " + workoutsTable + " where " + workIdColumn + " = " + workId + " AND "
					+ languageColumn + " = " + WorkoutUtils.defaultLanguage;
		} else if (workType == 2) {
			query = "select * from " + workoutsTable + " where " + idColumn + " = " + workId + " AND " + typeColumn
					+ " = " + workType;
		}

		cursor = database.rawQuery(query, null);
		workout = null;
		if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
			String name = cursor.getString(cursor.getColumnIndex(nameColumn));
			String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
			String image = cursor.getString(cursor.getColumnIndex(imageColumn));
			int lang = cursor.getInt(cursor.getColumnIndex(languageColumn));
			workout = new Workout(workId, name, description, image, lang, workType);
		}
		if (cursor != null) cursor.close();

		return workout;
	}

	public ArrayList<Reminder> getReminders() {

		createTablesIfMissing();
		ArrayList<Reminder> reminders = new ArrayList<Reminder>();
		Cursor cursor = database.rawQuery("select * from " + reminderTable, null);
		Reminder reminder;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				reminder = new Reminder();
				int id = cursor.getInt(cursor.getColumnIndex(reminderIdColumn));

				// May be null when the reminder has no weekday rows, because getWeekdays returns
				// null in that case.
				int[] weekdays = getWeekdays(id);
				reminder.setId(id);
				reminder.setHours(cursor.getInt(cursor.getColumnIndex(reminderHoursColumn)));
				reminder.setMinutes(cursor.getInt(cursor.getColumnIndex(reminderMinutesColumn)));
				reminder.setWeekdays(weekdays);
				reminder.setState(cursor.getInt(cursor.getColumnIndex(reminderStateColumn)));
				reminders.add(reminder);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return reminders;
	}

	public ArrayList<Exercise> getWorkoutExercises(int workId) {
		ArrayList<Exercise> exercises = new ArrayList<Exercise>();
		// The join on ExIndex keeps only linked exercises that have a row in the current default
		// language; Time and Break come from the ExWo row.
		String query = "select * from " + exWoTable + ", " + exercisesTable + " where " + exercisesTable + "."
				+ exIndexColumn + " = " + exWoTable + "." + exIndexColumn + " AND " + workIdColumn
				+ " = " + workId + " AND " + languageColumn + " = " + WorkoutUtils.defaultLanguage;
		Cursor cursor = database.rawQuery(query, null);
		Exercise exercise = null;
		if (cursor.moveToFirst())
			do {
				int id = cursor.getInt(cursor.getColumnIndex(idColumn));
				String name = cursor.getString(cursor.getColumnIndex(nameColumn));
				String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
				String image = cursor.getString(cursor.getColumnIndex(imageColumn));
				int favorite = cursor.getInt(cursor.getColumnIndex(favoriteColumn));
				int exIndex = cursor.getInt(cursor.getColumnIndex(exIndexColumn));
				int time = cursor.getInt(cursor.getColumnIndex(timeColumn));
				int breakTime = cursor.getInt(cursor.getColumnIndex(breakColumn));

				exercise = new Exercise(id, name, description, image, 0, favorite, WorkoutUtils.defaultLanguage, 1,
						exIndex);
				exercise.setTime(time);
				exercise.setBreakTime(breakTime);

				exercises.add(exercise);
			} while (cursor.moveToNext());
		cursor.close();
		return exercises;
	}

	public ArrayList<Workout> getWorkoutsByType(int workoutType) {
		ArrayList<Workout> workouts = new ArrayList<Workout>();
		// Only rows in the default language of the given type are listed, WorkId values 100 and
		// 101 are excluded, and each Workout is keyed by WorkId.
		String query = "select * from " + workoutsTable + " where " + languageColumn + " = "
				+ WorkoutUtils.defaultLanguage + " AND " + typeColumn + " = " + workoutType + " AND "
				+ workIdColumn + " <> 100 AND " + workIdColumn + " <> 101";
		Cursor cursor = database.rawQuery(query, null);
		Workout workout = null;
		if (cursor.moveToFirst())
			do {
				int workId = cursor.getInt(cursor.getColumnIndex(workIdColumn));
				String name = cursor.getString(cursor.getColumnIndex(nameColumn));
				String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
				String image = cursor.getString(cursor.getColumnIndex(imageColumn));

				workout = new Workout(workId, name, description, image, WorkoutUtils.defaultLanguage, workoutType);
				workouts.add(workout);
			} while (cursor.moveToNext());
		cursor.close();
		return workouts;
	}

	public void updateFavorite(int exId, int favorite) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(favoriteColumn, favorite);
		// Matches on _id, so the flag changes only that one exercise row and not other rows
		// sharing its ExIndex.
		String whereClause = idColumn + " = " + exId + "";
		database.update(exercisesTable, contentvalues, whereClause, null);
	}

	public Exercise getExercise(int exIndex) {
		Exercise exercise = null;
		String query = "select * from " + exercisesTable + " where " + exIndexColumn + " = " + exIndex + " AND "
				+ languageColumn + " = " + WorkoutUtils.defaultLanguage;
		Cursor cursor = database.rawQuery(query, null);

		// Only the first matching row is used; null is returned when no exercise has this index in
		// the default language.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			int id = cursor.getInt(cursor.getColumnIndex(idColumn));
			String name = cursor.getString(cursor.getColumnIndex(nameColumn));
			String description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
			String image = cursor.getString(cursor.getColumnIndex(imageColumn));
			int favorite = cursor.getInt(cursor.getColumnIndex(favoriteColumn));
			int lang = cursor.getInt(cursor.getColumnIndex(languageColumn));
			int type = cursor.getInt(cursor.getColumnIndex(typeColumn));
			exercise = new Exercise(id, name, description, image, 0, favorite, lang, type, exIndex);
		}
		cursor.close();
		return exercise;
	}

	public void updateReminderState(int reminderId, int state) {
		ContentValues values = new ContentValues();
		values.put(reminderStateColumn, state);
		database.update(reminderTable, values, reminderIdColumn + "=" + reminderId, null);
	}

	public int getExerciseBreak(int workId) {
		String query = "select " + breakColumn + " from " + exWoTable + " where " + workIdColumn + " = " + workId;
		int result = 0;
		Cursor cursor = database.rawQuery(query, null);
		// The result of moveToFirst is ignored, but the getCount check stops an empty cursor from
		// being read, so a workout with no link rows gives 0.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns null when the reminder has no weekday rows; otherwise the array length equals the
	 * row count, in the order SQLite returns the rows.
	 */
	public int[] getWeekdays(int reminderId) {

		int[] arr = null;
		Cursor cursor = database.rawQuery("select * from " + weekdayTable + " where " + reminderIdColumn + " = "
				+ reminderId, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			arr = new int[cursor.getCount()];
			int i = 0;
			do {
				arr[i] = cursor.getInt(cursor.getColumnIndex(weekdaysColumn));
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return arr;
	}

	public void deleteWeekdays(int reminderId) {
		database.delete(weekdayTable, reminderIdColumn + " = " + reminderId, null);
	}

	public Reminder getReminder(int reminderId) {

		Reminder reminder = null;

		String query = "select * from " + reminderTable + " WHERE " + reminderIdColumn + " = " + reminderId;
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			// Unlike in getReminders, setId is not called here, so the caller keeps reminderId
			// itself.
			reminder = new Reminder();
			reminder.setHours(cursor.getInt(cursor.getColumnIndex(reminderHoursColumn)));
			reminder.setMinutes(cursor.getInt(cursor.getColumnIndex(reminderMinutesColumn)));
			reminder.setState(cursor.getInt(cursor.getColumnIndex(reminderStateColumn)));
			reminder.setWeekdays(getWeekdays(reminderId));
		}
		cursor.close();
		return reminder;
	}

	public void deleteReminder(int reminderId) {
		database.delete(reminderTable, reminderIdColumn + "=" + reminderId, null);
	}

}
