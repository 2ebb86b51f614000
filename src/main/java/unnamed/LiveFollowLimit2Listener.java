/*
 * OK button of the live follow-limit dialog for code 2; it only dismisses.
 */
package unnamed;

import android.content.DialogInterface;

final class LiveFollowLimit2Listener implements DialogInterface.OnClickListener{
	 @Override
	 public void onClick(DialogInterface dialog,int which)
	    {
	      dialog.dismiss();
	    }
}
