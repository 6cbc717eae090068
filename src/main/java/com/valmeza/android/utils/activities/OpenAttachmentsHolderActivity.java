/*
 * Looks up a saved download record by the id in its start intent, then either opens the file or
 * broadcasts its path locally under the record's post action. It finishes on success and on error
 * alike.
 */
package com.valmeza.android.utils.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.filemanager.controller.MWFileController;
import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

/**
 * Opens a downloaded attachment or hands it to its post action. The activity finishes itself right away.
 */
public class OpenAttachmentsHolderActivity extends RflxAppCompactActivity {

  public static String FROM_NOTIFICATION = "FROM_NOTIFICATION";

  /**
   * Builds an explicit intent by class name inside the calling package. FLAG_ACTIVITY_NEW_TASK
   * lets a context that is not an activity start it. Only the entity id travels with the intent,
   * so the record must already be stored.
   */
  public static Intent getStartIntent(Context context, DownloadModel downloadModel) {
    Intent intent = new Intent();
    intent.setClassName(context.getPackageName(), OpenAttachmentsHolderActivity.class.getName());
    intent.putExtra("entityId", downloadModel.getEntityId());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      // The id falls back to -1 when no extra was passed, and the lookup still runs with that
      // value.
      int entityId = getIntent().getIntExtra("entityId", -1);
      DownloadModel dlmd = UtilsDataFactory.getInstance(this).getDownloadModelDao().getFile(entityId);

      // A tap from a notification always opens the file directly and ignores any post action.
      // Receivers for the action get FILE_PATH and FILE_ENTITY.
      if(getIntent().hasExtra(FROM_NOTIFICATION) || TextUtils.isEmpty(dlmd.getPostAction())){
        MWFileController.INSTANCE.openFile(this, dlmd.getFilepath(), "");
      } else {
        Intent intent = new Intent(dlmd.getPostAction());
        intent.putExtra("FILE_PATH", dlmd.getFilepath());
        intent.putExtra("FILE_ENTITY", dlmd.getEntityId());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
      }

    } catch (Exception e) {
      // Any exception from the lookup, the open or the broadcast is logged and reported with a
      // toast.
      RflxLoggerUtil.INSTANCE.logException(OpenAttachmentsHolderActivity.class.getSimpleName(), e);
      Toast.makeText(this, R.string.ART_ERROR, Toast.LENGTH_LONG).show();
    } finally {
      // finish sits in finally, so the activity closes on every path.
      finish();
    }

  }


}
