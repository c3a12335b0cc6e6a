/*
 * Stores caught exceptions in a private SQLite database so they can be sent later: each row holds
 * a throwable, a metadata map and logcat lines, all as Java-serialized BLOBs. start opens the
 * shared handle once; insert, findAll and delete then use it directly, so start must run first.
 */
package com.torveria.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class responsable to interact with database manipulations.
 * 
 *
 */
public final class DAO {

	/**
	 * Shared by every method and null until start runs; nothing here closes it.
	 */
	private static SQLiteDatabase db;
	
	private DAO() {
		
	}

	protected static void start(Context context) {
		// The null check makes repeated start calls reuse the first database.
		if (db == null) {
			db = context.openOrCreateDatabase("pl-exceptions", Context.MODE_PRIVATE, null);
			// id is INTEGER PRIMARY KEY, so SQLite assigns it on insert, which never sets it.
			db.execSQL("CREATE TABLE IF NOT EXISTS exceptions (id INTEGER PRIMARY KEY, throwable BLOB, metadata BLOB, logcat BLOB);");
		}
	} 
	
	protected static void insert(Throwable throwable, HashMap<String, String> metadata, ArrayList<String> logcat) throws IOException {
		ContentValues contentValues = new ContentValues();
		
		// A non-serializable object inside the throwable or the collections throws IOException
		// here, before any row is written.
		contentValues.put("throwable", serialize(throwable));
		contentValues.put("metadata", serialize(metadata));
		contentValues.put("logcat", serialize(logcat));
		
		db.insert("exceptions", null, contentValues);
	}
	
	protected static byte[] serialize(Serializable serializable) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        ObjectOutputStream os = new ObjectOutputStream(baos);  
        os.writeObject(serializable);
        // Closing flushes the object stream's buffer into baos, so it must come before
        // toByteArray.
        os.close();
        return baos.toByteArray();
	}
	
	protected static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		Object obj = ois.readObject();
		ois.close();
		return obj;
	}
	
	protected static List<ExceptionMsg> findAll() throws IOException, ClassNotFoundException {
		List<ExceptionMsg> msgs = new ArrayList<ExceptionMsg>();
		
		// Rows come back ordered by id.
		Cursor cursor = db.rawQuery("SELECT id, throwable, metadata, logcat FROM exceptions order by id", null);
		try {
			if (cursor.moveToFirst()) {
				do {
					ExceptionMsg msg = new ExceptionMsg();
					msg.setId(cursor.getInt(0));
					// Column indexes follow the SELECT list: 0 id, 1 throwable, 2 metadata, 3
					// logcat; a row that fails to deserialize aborts the whole call, and the
					// cursor is still closed in finally.
					msg.setThrowable((Throwable)deserialize(cursor.getBlob(1)));
					msg.setMetadata((HashMap<String, String>)deserialize(cursor.getBlob(2)));
					msg.setLogcat((ArrayList<String>)deserialize(cursor.getBlob(3)));
					msgs.add(msg);
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		
		return msgs;
	}

	protected static void delete(ExceptionMsg exceptionMsg) {
		// Removes the row by its id, so the message must carry the id that findAll set.
		db.delete("exceptions", "id = ?", new String[] {exceptionMsg.getId().toString()});
	}
	
	protected static class ExceptionMsg {
		
		private Integer id;
		private Throwable throwable;
		private HashMap<String, String> metadata;
		private ArrayList<String> logcat;
		
		protected Integer getId() {
			return id;
		}
		protected void setId(Integer id) {
			this.id = id;
		}
		protected Throwable getThrowable() {
			return throwable;
		}
		protected void setThrowable(Throwable throwable) {
			this.throwable = throwable;
		}
		protected HashMap<String, String> getMetadata() {
			return metadata;
		}
		protected void setMetadata(HashMap<String, String> metadata) {
			this.metadata = metadata;
		}
		protected ArrayList<String> getLogcat() {
			return logcat;
		}
		protected void setLogcat(ArrayList<String> logcat) {
			this.logcat = logcat;
		}
		
	}
	
}
