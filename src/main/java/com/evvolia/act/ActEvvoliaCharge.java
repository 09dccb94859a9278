/*
 * Shows rows from ChargeDatabase in a list, each with a title, info text, point count, state label
 * and icon, and greys out rows whose state is 3 or above. Tapping a row in state 2 to 4 opens the
 * launcher activity of its package when one resolves. Otherwise the tap is recorded through
 * ChargeDatabase.ChargeClicked and the list refreshes. On every resume ChargeCheckInstalled is
 * asked again, and a positive count sets RESULT_OK and requeries. The cursor and database opened
 * in onCreate stay open until onDestroy, and the adapter reads its column indexes from that one
 * cursor.
 */
package com.evvolia.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvomex.breakblockbricks.R;
import com.evvolia.door.ChargeDatabase;
import com.evvolia.door.WSEvvoliaDoor;

public class ActEvvoliaCharge extends Activity {
	public static int msAgeLimit = 15;
	private ChargeDatabase mDb;
	private ListView mList;
	private adapterCharge mAdapter;
	private Cursor mCs;
	private ColorFilter mFilterGray;
	/**
	 * White with alpha 0x30, about 19% opacity, used for the text of rows in state 3 or above.
	 */
	private static int msColorDisable = 0x30FFFFFF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_snapshot);
		// The result stays canceled unless _CheckInstalled later finds a positive count and
		// switches it to RESULT_OK.
		setResult(RESULT_CANCELED);

		// A saturation of 0 turns the icon grayscale; bindView applies this filter only to rows in
		// state 3 or above.
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		mFilterGray = new ColorMatrixColorFilter(cm);

		mDb = new ChargeDatabase(this);
		// The activity owns this cursor: the adapter and the click listener read from it by
		// position, and onDestroy closes it.
		mCs = mDb.ChargeQuery();
		mAdapter = new adapterCharge(this, mCs);
		mList = findViewById(R.id.list_charge);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new ItemClickListener());
		findViewById(R.id.btn_help).setOnClickListener(new HelpClickListener());

	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the database that produced it.
		try {
			if (mCs != null)
				mCs.close();
			if (mDb != null)
				mDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Runs on every resume, so a package installed while the user was away updates the rows and
	 * the result as soon as the user returns.
	 */
	private synchronized void _CheckInstalled() {
		if (ChargeDatabase.ChargeCheckInstalled(this) > 0) {
			setResult(RESULT_OK);

			mCs.requery();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		_CheckInstalled();
		super.onResume();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
			try {
				// The adapter's position matches the cursor's row order, so moving the cursor to
				// pos reads the tapped row's columns.
				mCs.moveToPosition(pos);
				int nkind = mCs.getInt(mAdapter.nPosKind);
				String scommand = mCs.getString(mAdapter.nPosCommand);
				String spackage = mCs.getString(mAdapter.nPosPackage);
				int nstate = mCs.getInt(mAdapter.nPosState);

				// States 0 and 1 skip the launch and go straight to ChargeClicked; states 2 to 4
				// try to open the package first; any other state does nothing.
				switch (nstate) {
				case 0:
				case 1:
					break;
				case 2:
				case 3:
				case 4: {

					PackageManager pm = getPackageManager();

					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setPackage(spackage);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// Asks for the package's MAIN/LAUNCHER entry; when none resolves, control
					// falls out of the switch to the click bookkeeping below.
					ResolveInfo r = pm.resolveActivity(intent, 0);
					if (r != null) {
						intent.setClassName(spackage, r.activityInfo.name);
						startActivity(intent);
						return;
					}

				}
					break;
				default:
					return;
				}

				// Reached for states 0 and 1, and for installed apps without a launcher activity
				ChargeDatabase.ChargeClicked(ActEvvoliaCharge.this, (int) id, nkind, scommand, nstate == 0);
				// Requery reloads the row whose state ChargeClicked may have changed, so the list
				// redraws it.
				mCs.requery();
				mAdapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	class HelpClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(ActEvvoliaCharge.this).setTitle("????")
					.setMessage(R.string.str_help).create().show();

		}
	}

	/**
	 * Binds cursor rows to item_charge views, reusing child views cached in each view's tag.
	 */
	private class adapterCharge extends CursorAdapter {

		public int nPosID;
		public int nPosTitle;
		public int nPosInfo;
		public int nPosKind;
		public int nPosCommand;
		public int nPosState;
		public int nPosPoint;
		public int nPosImage;
		public int nPosPackage;

		public adapterCharge(Context context, Cursor c) {
			super(context, c);
			// getColumnIndex returns -1 for a column the query lacks, and reading that index later
			// throws inside the caught blocks.
			nPosID = c.getColumnIndex(BaseColumns._ID);
			nPosTitle = c.getColumnIndex("f_title");
			nPosInfo = c.getColumnIndex("f_info");
			nPosCommand = c.getColumnIndex("f_command");
			nPosKind = c.getColumnIndex("f_adskind");
			nPosState = c.getColumnIndex("f_state");
			nPosPoint = c.getColumnIndex("f_point");
			nPosImage = c.getColumnIndex("f_imagefile");
			nPosPackage = c.getColumnIndex("f_package");
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			try {
				itemLay itemV = (itemLay) view.getTag();

				itemV.textTitle.setText(c.getString(nPosTitle));
				itemV.textInfo.setText(c.getString(nPosInfo));
				itemV.textPoint.setText(c.getInt(nPosPoint) + "?? ????");

				int state = c.getInt(nPosState);
				// A state outside 0 to 4 leaves the label empty.
				String strState = "";

				switch (state) {
				case 0:
					strState = "<???>";
					break;
				case 1:
					strState = "?????";
					break;
				case 2:
					strState = "??? ???";
					break;
				case 3:
					strState = "???? ???";
					break;
				case 4:
					strState = "????? ???";
					break;
				}

				itemV.textElse.setText(strState);
				// Rows alternate by cursor position: even rows get 0x80202020, odd rows
				// 0x80404040, both half transparent.
				itemV.layMain.setBackgroundColor(
						c.getPosition() % 2 == 0 ? 0x80202020 : 0x80404040);

				Bitmap bmp = WSEvvoliaDoor.ChargeLoadImage(c.getLong(nPosID));
				// If no image loads, the icon is cleared, so a reused view shows no other item's image.
				if (bmp != null) {
					itemV.imageIcon.setImageBitmap(bmp);
				} else {
					itemV.imageIcon.setImageDrawable(null);
				}

				// States 0 to 2 use full text colours and a plain icon; the else branch resets
				// both, because views are reused across rows.
				if (state < 3) {
					itemV.textTitle.setTextColor(0xFFC0FFC0);
					itemV.textInfo.setTextColor(0xFFFFFFFF);
					itemV.textPoint.setTextColor(0xFFFFFFFF);
					itemV.imageIcon.setColorFilter(null);

				} else {
					itemV.textTitle.setTextColor(msColorDisable);
					itemV.textInfo.setTextColor(msColorDisable);
					itemV.textPoint.setTextColor(msColorDisable);
					itemV.imageIcon.setColorFilter(mFilterGray);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = null;
			try {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_charge, null);
				itemLay itemV = new itemLay();
				itemV.imageIcon = view.findViewById(R.id.image_icon);
				itemV.layMain = view.findViewById(R.id.lay_main);
				itemV.textTitle = view.findViewById(R.id.text_title);
				itemV.textPoint = view.findViewById(R.id.text_point);
				itemV.textElse = view.findViewById(R.id.text_else);
				itemV.textInfo = view.findViewById(R.id.text_info);
				view.setTag(itemV);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * Holder for the item's child views, looked up once in newView so bindView does not search
		 * the layout on every bind.
		 */
		private class itemLay {
			ImageView imageIcon;
			RelativeLayout layMain;
			TextView textTitle;
			TextView textPoint;
			TextView textElse;
			TextView textInfo;
		}

	}
}
