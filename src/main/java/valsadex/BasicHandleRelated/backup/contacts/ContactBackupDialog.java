/*
 * Centered dialog that shows a message resource and reports the user's choice to the caller's
 * Handler as an empty message. OK sends 20, 21 or 22 for an ok control of 1, 2 or 3, and Cancel
 * sends 23; both then dismiss.
 */
package valsadex.BasicHandleRelated.backup.contacts;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;

import emtec.wd.activities.R;

/**
 * function:backup dialog
 */
public class ContactBackupDialog extends CenterDialog
{
    /**
     * Both buttons send to this handler, so callers must pass a non-null one.
     */
    private Handler mHandler = null;
    private int mMsgStringId = 0;
    private int mOkControl = 0;

    public ContactBackupDialog(Context context, Handler handler, int msgStringId,int okHandleControl)
    {
        super(context,R.style.wdDialog);
        mContext = context;
        mHandler = handler;
        mMsgStringId = msgStringId;
        mOkControl = okHandleControl;
    }

    @Override
    public  void btnOkHandle()
    {
        super.btnOkHandle();
        // the ok control selects the message sent to the handler
        switch (mOkControl)
        {
            case 1:
                mHandler.sendEmptyMessage(20);
                break;
            case 2:
                mHandler.sendEmptyMessage(21);
                break;
            case 3:
                mHandler.sendEmptyMessage(22);
                break;
            // Any other ok control, such as 0, closes the dialog without notifying the handler.
            default:
                break;
        }
        dismiss();
    }
    @Override
    public  void btnCancelHandle()
    {
        // notify cancel
        mHandler.sendEmptyMessage(23);
        dismiss();
    }

    @Override
    public void  dialogShow()
    {
        // The message id is applied just before showing, so the text comes from the id given to
        // the constructor.
        setShowInfo(mMsgStringId);
        super.dialogShow();

    }
}
