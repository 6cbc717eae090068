/*
 * Shows a bottom-sheet menu for reporting a problem and carries out the chosen action: emailing
 * the logs, sharing them through a chooser, or copying them into the public Downloads folder.
 * populateBottomSheet builds the sheet, and populateBottomSheetAdapter fills it with four items
 * whose positions onReportProblemCLicked maps back to actions. Each path draws on the same log
 * sources: a per-package file under the app's files directory, when it exists, plus the
 * comma-separated paths from AccountUtils. getSubject and getExtraText give every channel the same
 * subject and device details. On Android M and later, downloading first needs storage permission,
 * and the result arrives through onRequestPermissionsResult.
 */
package com.valmeza.android.account.managers.utils;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringResources;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.valmeza.android.account.managers.accountsetting.adapter.ReportProblemAdapter;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.account.managers.qrcodeproject.models.EmailAddress;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReportAProblem implements ReportProblemAdapter.OnProblemCLickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Must be an Activity for the sheet and permission paths, because populateBottomSheet and
     * requestPermissions cast it to one.
     */
    private Context context;
    public static final String TAG = "ReportAProblem";

    public ReportAProblem(Context context) {
        this.context = context;
    }

    /**
     * Asks the user to confirm before leaving the app; only the positive button goes on to
     * sendLogsViaEmail, while the negative button or cancelling does nothing.
     */
    private void askForRedirect(){
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    sendLogsViaEmail();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(context.getString(StringResources.ASK_EMAIL_REDIRECT))
                .setPositiveButton(context.getString(StringResources.PROCEED), dialogClickListener)
                .setNegativeButton(context.getString(StringResources.CANCEL), dialogClickListener)
                .setCancelable(true)
                .show();
    }

    /**
     * Copies one file into the folder newFile, creating the folder when it is missing; if mkdir
     * fails it returns quietly and copies nothing. Errors during the copy are logged and
     * swallowed, so only closing the channels can throw IOException to runDownload.
     */
    private void exportFile(File currentFile, File newFile) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        File destFile;
        if (!newFile.exists()) {
            boolean iscreated = newFile.mkdir();
            if (!iscreated) {
                return;
            }
        }
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is the subject plus a second-resolution timestamp, e.g. subject
        // "Bug_Report_Foo(1.2)" gives "Bug_Report_Foo(1.2)" + yyyyMMdd_HHmmss + ".txt",
        // with "_" and a counter added before ".txt" when that name is already taken.
        String name = newFile.getPath() + File.separator + getSubject() + date;
        destFile = new File(name + ".txt");
        int copy = 1;
        // Picks the first free suffix: if name.txt and name_1.txt both exist, the loop tries
        // name_1.txt and then name_2.txt, and stops there.
        while (destFile.exists()) {
            destFile = new File(name + "_" + copy++ + ".txt");
        }
        try {
            inChannel = new FileInputStream(currentFile).getChannel();
            outChannel = new FileOutputStream(destFile).getChannel();
            // Copies the whole source, from position 0 to its current size, straight from one
            // channel into the other.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Registers the finished copy with the system download list, using the file name as
            // both title and description, with media scanning off and a completion notification
            // shown.
            manager.addCompletedDownload(destFile.getName(), destFile.getName(),
                    false,  "text/plain",
                    destFile.getAbsolutePath(),
                    destFile.length(),
                    true);
            Toast.makeText(context, context.getString(StringResources.DOWNLOADED), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.d(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * If write-storage permission is already held, the download starts at once; otherwise the
     * system is asked for it with request code 15, and the download goes on only from
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        int permissionCheck =
                context.checkCallingOrSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    15);
        } else {
            runDownload();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent. The recipients come from a JSON address set held by
     * UrlUtils. To, CC and BCC each fall back on their own to the AccountUtils address list when
     * that field is missing or empty.
     */
    private void sendLogsViaEmail() {
        String emailTo = new UrlUtils(context).getEmailLogAddress();
        Gson gson = new Gson();
        // A null result is allowed here; each of the checks below then takes the fallback branch.
        EmailAddress emailAddress = gson.fromJson(emailTo, EmailAddress.class);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, getExtraText());

        if (emailAddress != null && emailAddress.getTo() != null && !emailAddress.getTo().isEmpty()) {
            intent.putExtra(Intent.EXTRA_EMAIL, emailAddress.getTo().toArray(new String[0]));
        } else {
            intent.putExtra(Intent.EXTRA_EMAIL, new AccountUtils().getEmailAddressList(context).split(","));
        }

        if (emailAddress != null && emailAddress.getCc() != null && !emailAddress.getCc().isEmpty()) {
            intent.putExtra(Intent.EXTRA_CC, emailAddress.getCc().toArray(new String[0]));
        } else {
            intent.putExtra(Intent.EXTRA_CC, new AccountUtils().getEmailAddressList(context).split(","));
        }

        if (emailAddress != null && emailAddress.getBcc() != null && !emailAddress.getBcc().isEmpty()) {
            intent.putExtra(Intent.EXTRA_BCC, emailAddress.getBcc().toArray(new String[0]));
        } else {
            intent.putExtra(Intent.EXTRA_BCC, new AccountUtils().getEmailAddressList(context).split(","));
        }

        // The preferred attachment is <filesDir>/<packageName>.txt; the configured paths are used
        // only when it does not exist.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");

        if (!file.exists()) {
            // Attach the first non-empty configured log file, if any
            List<String> logFiles = Arrays.asList(new AccountUtils().getLogFilePaths(context).split(","));
            for (String logFileName : logFiles) {
                if (!TextUtils.isEmpty(logFileName)) {
                    file = new File(logFileName);
                    Uri uri = new AccountUtils().toExternalUri(context, file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // ACTION_SEND carries a single EXTRA_STREAM, so the loop stops after the first
                    // usable path.
                    break;
                }
            }
        } else {
            Uri fileUri = new AccountUtils().toExternalUri(context, file);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        }

        // When no installed app handles the intent, startActivity throws; the error is caught and
        // a toast is shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(StringResources.APP_NOT_FOUND), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns the message body: a "Comments(Optional)" heading followed by blank lines for the
     * user to write in, then one line per device detail. The product key is just the application
     * name. Each label already ends in a space and the format adds another, e.g. "OS :  Android".
     */
    public String getExtraText(){
        String applicationName = AccountUtils.Companion.getApplicationName(context);
        String productKey = applicationName;
        String deviceId = String.format("%s %s", "Device ID : ", new AccountUtils().getUniqueDeviceId(context));
        String productKeyText = String.format("%s %s", "Product Key : ", productKey);
        String appVersionText = String.format("%s %s", "App Version : ", new AccountUtils().getAppVersionName(context));
        String deviceModel = String.format("%s %s %s", "Device : ", Build.MANUFACTURER, Build.MODEL);
        String os = String.format("%s %s", "OS : ", "Android");
        String osVerText = String.format("%s %s", "OS Version : ", Build.VERSION.RELEASE);

        return "Comments(Optional)"+"\n\n\n\n\n\n"+
                "Device Information"+" \n\n" +
                deviceId +
                "\n" + productKeyText +
                "\n" + appVersionText +
                "\n" + deviceModel +
                "\n" + os +
                "\n" + osVerText;
    }

    /**
     * Returns content URIs for sharing: the per-package log file first, if it exists, then each
     * non-empty configured path, converted by AccountUtils.toExternalUri. Duplicates are kept. Any
     * exception during conversion is logged and gives an empty list.
     */
    public ArrayList<Uri> getLogFile(){
        List<String> logFiles = Arrays.asList(new AccountUtils().getLogFilePaths(context).split(","));
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            ArrayList<String> fileNames = new ArrayList<>();
            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");
            if (file.exists()) {
                fileNames.add(file.getAbsolutePath());
            }

            fileNames.addAll(logFiles);

            if (!fileNames.isEmpty()) {
                for (String logFile : fileNames) {
                    if (!TextUtils.isEmpty(logFile)) {
                        File logFileName = new File(logFile);
                        Uri uri = new AccountUtils().toExternalUri(context, logFileName);
                        uris.add(uri);
                    }
                }
                return uris;
            } else {
                return new ArrayList<>();
            }
        }catch (Exception e){
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return new ArrayList<>();
    }

    /**
     * For app name "Foo" and version "1.2" this gives "Bug_Report_Foo(1.2)". exportFile also uses
     * it as the file-name prefix, so the characters of the app name end up in the exported file
     * names.
     */
    public String getSubject(){
        String appName = AccountUtils.Companion.getApplicationName(context);
        String appVersion = new AccountUtils().getAppVersionName(context);
        return String.format("Bug_Report_%s(%s)", appName, appVersion);
    }

    /**
     * Positions follow the order of items in populateBottomSheetAdapter (0 email, 1 share, 2
     * download, 3 cancel), so reordering that list needs the same change here. With a null dialog
     * the click is ignored.
     */
    @Override
    public void onReportProblemCLicked(int position, BottomSheetDialog bottomSheetDialog) {
        if (bottomSheetDialog != null) {
            switch (position){
                case 0:
                    try{
                        askForRedirect();
                            // The sheet closes only after the dialog has been shown; if
                            // askForRedirect throws, the sheet stays open and an error toast
                            // appears.
                            bottomSheetDialog.cancel();
                    }catch (Exception e){
                        Toast.makeText(context, context.getString(StringResources.SEND_EMAIL_ERROR), Toast.LENGTH_SHORT).show();
                        RflxLoggerUtil.INSTANCE.e(TAG, e.getMessage());
                    }

                    break;
                case 1://share logs
                    // ACTION_SEND_MULTIPLE lets the receiving app take every log URI from the list
                    // at once, while the chooser lets the user pick the target app.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getExtraText());
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, getLogFile());
                    context.startActivity(Intent.createChooser(shareIntent, context.getString(StringResources.SHARE_VIA)));
                    bottomSheetDialog.cancel();

                    break;
                case 2:
                    // Runtime permissions start at Android M; below that, the permission declared
                    // in the manifest is enough, so the download runs straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requestPermissions();
                        bottomSheetDialog.cancel();
                    }else{
                        runDownload();
                        bottomSheetDialog.cancel();
                    }
                    break;
                case 3:
                    bottomSheetDialog.cancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads only the first grant result, because requestPermissions asks for just one permission;
     * an empty array, which Android returns when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, context.getString(StringResources.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
        } else {
            runDownload();
        }
    }

    /**
     * Inflates the sheet layout, forces it open fully expanded, dismisses the dialog once it is
     * swiped to hidden, and sizes its window to fill the screen.
     */
    public void populateBottomSheet(){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View bottomSheetView = ((Activity) context).getLayoutInflater().inflate(LayoutRes.report_problem_bottom_sheet, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        // The behaviour belongs to the container that setContentView wraps around the view, so it
        // can be looked up only after setContentView.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Runs after setContentView so that findViewById in the adapter setup can find the list
        // view inside the sheet.
        populateBottomSheetAdapter(bottomSheetDialog);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomSheetDialog.show();
    }

    /**
     * The order of these four labels fixes the positions that onReportProblemCLicked switches on.
     * If the layout has no list view with this id, the sheet is shown with no items.
     */
    public void populateBottomSheetAdapter(BottomSheetDialog bottomSheetDialog){
        ArrayList<String> items = new ArrayList<>();
        items.add(context.getString(StringResources.EMAIL));
        items.add(context.getString(StringResources.SHARE_LOGS));
        items.add(context.getString(StringResources.DOWNLOAD));
        items.add(context.getString(StringResources.CANCEL));
        RecyclerView recyclerView = bottomSheetDialog.findViewById(IdRes.bottom_sheet_recyclerView);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layoutManager);
            ReportProblemAdapter reportProblemAdapter = new ReportProblemAdapter(context, items,this , bottomSheetDialog);
            recyclerView.setAdapter(reportProblemAdapter);
        }
    }

    /**
     * Gathers the same sources as getLogFile and copies each non-empty path into the public
     * Downloads folder through exportFile. A failure on one file is printed and the loop moves on
     * to the next. A path listed twice is exported twice, and the second copy gets a "_1" suffix.
     */
    public void runDownload(){
        List<String> logFiles = Arrays.asList(new AccountUtils().getLogFilePaths(context).split(","));

        ArrayList<String> fileNames = new ArrayList<>();
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");
        File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        if (file.exists()) {
            fileNames.add(file.getAbsolutePath());
        }
        fileNames.addAll(logFiles);
        String outputFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator;
        // This names the destination folder, not a file; exportFile creates it when it is missing
        // and writes each copy inside it.
        File newFile = new File(outputFolder);
        if (!fileNames.isEmpty()) {
            for (String logFile : fileNames) {
                if (!TextUtils.isEmpty(logFile)) {
                    File logFileName = new File(logFile);
                    try {
                        exportFile(logFileName, newFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
