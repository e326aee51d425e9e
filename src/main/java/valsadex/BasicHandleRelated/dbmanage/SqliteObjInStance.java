/*
 * Holds one process-wide SQLiteOpenHelper for wdapp.db, built lazily against the application
 * context on the first getInstance call. It hands out the table objects, which call back into
 * getInstance().getDatabase() on every query rather than keeping a database reference. All five
 * tables are created together in onCreate when the file is first made. onUpgrade is empty, so
 * raising DB_VERSION would leave existing tables as they are.
 */
package valsadex.BasicHandleRelated.dbmanage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.DlnaFileInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RegisterDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteLANDeviceInfoDataOpt;

/**
 * The app's database (one SQLiteOpenHelper on the application) and the objects that read and
 * write its tables.
 */
public class SqliteObjInStance {
	private static final String DB_NAME = "wdapp.db";
	private static final int DB_VERSION = 1;
	/**
	 * Set only inside the synchronized getInstance, so concurrent first calls build a single
	 * helper.
	 */
	private static SqliteObjInStance mInstance = null;

	private final SQLiteOpenHelper mOpenHelper;
	/**
	 * Field initialisers take no database; each table object opens it through getInstance only
	 * when a query runs.
	 */
	private final CopyTaskInfoDataOpt mCopyTaskInfoDataOpt = new CopyTaskInfoDataOpt();
	private final DlnaFileInfoDataOpt mDlnaFileInfoDataOpt = new DlnaFileInfoDataOpt();
	private final RegisterDeviceInfoDataOpt mRegisterDeviceInfoDataOpt = new RegisterDeviceInfoDataOpt();
	private final RemoteLANDeviceInfoDataOpt mRemLanDevInfoDataOpt = new RemoteLANDeviceInfoDataOpt();

	private SqliteObjInStance(Context context) {
		// The helper opens nothing until the first getWritableDatabase call, which creates the
		// file and runs onCreate once.
		mOpenHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CopyTaskInfoDataOpt.CREATE_TABLE);
				db.execSQL(DlnaFileInfoDataOpt.CREATE_TABLE);
				db.execSQL(RegisterDeviceInfoDataOpt.CREATE_TABLE);
				db.execSQL(RemoteDeviceInfoDataOpt.CREATE_TABLE);
				db.execSQL(RemoteLANDeviceInfoDataOpt.CREATE_TABLE);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized SqliteObjInStance getInstance() {
		if (mInstance == null) {
			mInstance = new SqliteObjInStance(WDApplication.getInstance());
		}
		return mInstance;
	}

	public SQLiteDatabase getDatabase() {
		// After the first open the helper returns the same cached database, so calling this per
		// query does not reopen the file.
		return mOpenHelper.getWritableDatabase();
	}

	public CopyTaskInfoDataOpt getCopyTaskInfoDataOpt() {
		return mCopyTaskInfoDataOpt;
	}

	public DlnaFileInfoDataOpt getDlnaFileInfoDataOpt() {
		return mDlnaFileInfoDataOpt;
	}

	public RegisterDeviceInfoDataOpt getRegisterDeviceInfoDataOpt() {
		return mRegisterDeviceInfoDataOpt;
	}

	public RemoteLANDeviceInfoDataOpt getRemLanDevInfoDataOpt() {
		return mRemLanDevInfoDataOpt;
	}

	/** Deletes the registration record with this id; true when a row was deleted. */
	public boolean deleteSqliteRecodeByRegID(int regID) {
		// Delegates to the registration table object, which supplies the true-when-deleted result.
		return mRegisterDeviceInfoDataOpt.deleteRegisterDeviceInfoWithRegID(regID);
	}
}
