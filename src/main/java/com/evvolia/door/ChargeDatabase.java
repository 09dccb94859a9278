/*
 * Keeps a local SQLite table of install-reward offers and moves each one through the states listed
 * on f_state. ChargeStore syncs the table with a fetched offer list, ChargeClicked marks an offer
 * clicked, ChargeCheckInstalled makes clicked offers whose package is now installed due, and
 * ChargeCheckCompleted pays each due offer once and sums its points. msTestMode picks the database
 * file when a helper is built, while msPlatform and ActEvvoliaCharge.msAgeLimit filter which
 * offers are stored. The static methods each open their own helper and close it when done.
 */
package com.evvolia.door;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.evvolia.act.ActEvvoliaCharge;

import java.util.ArrayList;
import java.util.HashSet;

public class ChargeDatabase extends SQLiteOpenHelper {
	/**
	 * Read only in the constructor, so changing it affects helpers built afterwards and not ones
	 * already open.
	 */
	public static boolean msTestMode = false;
	/**
	 * Matched against each offer's PLATFORM in ChargeStore; it stays 0 until it is set.
	 */
	public static int msPlatform;
	private static final String msTable = "t_charge";
	// f_state: 0 new, 1 clicked, 2 installed and due, 3 paid, 4 installed before it was listed
	private static final int STATE_NEW = 0;
	private static final int STATE_CLICKED = 1;
	private static final int STATE_INSTALLED = 2;
	private static final int STATE_PAID = 3;
	/**
	 * ChargeCheckInstalled selects only STATE_CLICKED rows, so a row stored with this state is
	 * never made due or paid.
	 */
	private static final int STATE_ALREADY = 4;

	public ChargeDatabase(Context context) {
		super(context, msTestMode ? "evvolia_charge_test.db" : "evvolia_charge.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + msTable + " (_id INTEGER PRIMARY KEY, f_title TEXT, f_info TEXT, f_command TEXT, "
				+ "f_adskind INTEGER, f_state INTEGER, f_point INTEGER, f_imagefile TEXT, f_package TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which
	 * becomes false here.
	 */
	private static boolean _Installed(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public Cursor ChargeQuery() {
		// Returns every row ordered by _id; the caller owns the cursor and must close it.
		return getReadableDatabase().query(msTable, null, null, null, null, null, "_id");
	}

	// Keeps the offers of this platform and age that are enabled: known ones keep their state, new ones start new
	// (or done, when their app is installed already), and those no longer listed are dropped. Returns those kept.
	public ArrayList<WSEvvoliaDoor.MX_CHARGE> ChargeStore(Context context, WSEvvoliaDoor.MX_CHARGE[] list) {
		SQLiteDatabase db = getWritableDatabase();
		ArrayList<WSEvvoliaDoor.MX_CHARGE> kept = new ArrayList<WSEvvoliaDoor.MX_CHARGE>();
		HashSet<Long> ids = new HashSet<Long>();
		db.beginTransaction();
		try {
			// A null list counts as empty: nothing is kept, and the cleanup pass below deletes
			// every row.
			for (int i = 0; list != null && i < list.length; i++) {
				WSEvvoliaDoor.MX_CHARGE c = list[i];
				// For example, an offer with AGELIMIT 19 is skipped when msAgeLimit is 12, and so
				// is one whose ENABLE is anything but 1.
				if (c.ENABLE != 1 || c.PLATFORM != msPlatform || c.AGELIMIT > ActEvvoliaCharge.msAgeLimit) {
					continue;
				}
				kept.add(c);
				ids.add(c.ID);
				ContentValues v = new ContentValues();
				v.put("f_title", c.TITLE);
				v.put("f_info", c.INFO);
				v.put("f_command", c.COMMAND);
				v.put("f_adskind", c.ADSKIND);
				v.put("f_point", c.POINT);
				v.put("f_imagefile", c.IMAGEFILE);
				v.put("f_package", c.PACKAGE);
				// Updating first keeps f_state untouched on known offers, so a clicked or paid
				// offer keeps its progress; only when no row matched is a new one inserted with a
				// starting state.
				if (db.update(msTable, v, "_id=?", new String[] { "" + c.ID }) == 0) {
					v.put(BaseColumns._ID, c.ID);
					// An app already on the device before the offer arrived gets STATE_ALREADY, so
					// installing it earns nothing.
					v.put("f_state", _Installed(context, c.PACKAGE) ? STATE_ALREADY : STATE_NEW);
					db.insert(msTable, null, v);
				}
			}
			// Every id not kept in this pass is deleted, including offers that are still listed
			// but now disabled or filtered out.
			Cursor cs = db.query(msTable, new String[] { BaseColumns._ID }, null, null, null, null, null);
			while (cs.moveToNext()) {
				if (!ids.contains(cs.getLong(0))) {
					db.delete(msTable, "_id=?", new String[] { "" + cs.getLong(0) });
				}
			}
			cs.close();
			// All inserts, updates and deletes share one transaction, so an exception rolls back
			// the whole sync.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return kept;
	}

	// Clicked offers whose app is now installed become due; returns how many did.
	public static int ChargeCheckInstalled(Context context) {
		ChargeDatabase cdb = new ChargeDatabase(context);
		SQLiteDatabase db = cdb.getWritableDatabase();
		int count = 0;
		Cursor cs = db.query(msTable, new String[] { "_id", "f_package" }, "f_state=?",
				new String[] { "" + STATE_CLICKED }, null, null, null);
		while (cs.moveToNext()) {
			if (_Installed(context, cs.getString(1))) {
				// _SetState returns the number of rows updated, 1 for an existing id, so count
				// grows by one for each offer made due.
				count += _SetState(db, cs.getLong(0), STATE_INSTALLED);
			}
		}
		cs.close();
		cdb.close();
		return count;
	}

	// Returns the points of the due offers, pays each once and logs it to the door.
	public static int ChargeCheckCompleted(Context context) {
		ChargeDatabase cdb = new ChargeDatabase(context);
		SQLiteDatabase db = cdb.getWritableDatabase();
		int points = 0;
		Cursor cs = db.query(msTable, new String[] { "_id", "f_point" }, "f_state=?",
				new String[] { "" + STATE_INSTALLED }, null, null, null);
		while (cs.moveToNext()) {
			// The row is moved to paid before its points are added, so a second call finds no due
			// rows and returns 0.
			if (_SetState(db, cs.getLong(0), STATE_PAID) > 0) {
				points += cs.getInt(1);
				// One receive log per paid offer, sent with its id.
				WSEvvoliaDoor.EvvoliaChargeReceiveLog(cs.getLong(0));
			}
		}
		cs.close();
		cdb.close();
		return points;
	}

	public static void ChargeClicked(Context context, int id, int kind, String command, boolean first) {
		// With first false the stored state is left as it is, but the click is still passed on to
		// the door below.
		if (first) {
			ChargeDatabase cdb = new ChargeDatabase(context);
			_SetState(cdb.getWritableDatabase(), id, STATE_CLICKED);
			cdb.close();
		}
		WSEvvoliaDoor.ChargeClicked(context, id, kind, command);
	}

	private static int _SetState(SQLiteDatabase db, long id, int state) {
		ContentValues v = new ContentValues();
		v.put("f_state", state);
		return db.update(msTable, v, "_id=?", new String[] { "" + id });
	}
}
