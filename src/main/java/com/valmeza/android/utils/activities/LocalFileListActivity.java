/*
 * Lets the user browse folders and pick one file, then hands its path back to the caller. If the
 * start intent carries a URI extra, that location is listed through a cursor adapter; otherwise a
 * filesystem path is listed, falling back to the storage directory. Tapping a folder pushes it
 * onto fileStack and lists it, and back pops the stack until only the starting folder is left. A
 * tapped file is checked for extension and size, and images may be compressed first. The chosen
 * path is stored in the shared FileProvidersHelper before the activity finishes with RESULT_OK.
 */
package com.valmeza.android.utils.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.fileexplorer.adapters.FileListCursorAdapter;
import com.valmeza.android.utils.fileexplorer.adapters.LocalDirectoryAdapter;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.worker.ImageCompressionLoader;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import java.io.File;
import java.util.ArrayList;

public class LocalFileListActivity extends RflxAppCompactActivity implements LocalDirectoryAdapter.OnItemListener {

  private RecyclerView fileRecyclerView;
  private String path;
  private Uri pathUri;
  /**
   * Folders opened so far, starting folder first, so the last entry is the folder on screen. After
   * initView it holds at least the starting folder, which onBackPressed relies on.
   */
  ArrayList<LibraryFileModel> fileStack = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_local_file_list);

    // Only one of pathUri or path is set here, and onResume chooses the listing by whether pathUri
    // is null.
    if (getIntent().hasExtra("URI")) {
      pathUri = getIntent().getParcelableExtra("URI");
    } else {
      path = getIntent().getStringExtra("PATH");
    }

    initToolbar();
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The listing is rebuilt on every resume, so changes made while the activity was in the
    // background are picked up.
    if (pathUri != null) {
      initDirectoryFromURI();
    } else {
      initDirectory();
    }
  }

  private void initToolbar() {
    Toolbar toolbar = findViewById(R.id.toolBar);
    toolbar.setTitleTextColor(Color.WHITE);

    Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back_arrow);
    if(upArrow != null){
      upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
      toolbar.setNavigationIcon(upArrow);
    } else {
      toolbar.setNavigationIcon(R.drawable.back_arrow);
    }
    toolbar.setTitle("File List");
    setSupportActionBar(toolbar);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  public void setToolbarTitle(LibraryFileModel file) {
    Toolbar toolbar = findViewById(R.id.toolBar);
    toolbar.setTitle(file.getFileName());
  }

  private void initView() {
    fileRecyclerView = findViewById(R.id.fileRecyclerView);
    fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    // In URI mode path is still null at this point, so it gets the storage directory and the stack
    // is seeded, even though the cursor adapter is what gets shown.
    if(TextUtils.isEmpty(path)){
      path = FileUtils.INSTANCE.getStorageDirectory(this);
    }

    File file = new File(path);
    LibraryFileModel outputFile1 = new LibraryFileModel(file);
    // The stack is seeded only while it is empty, so a repeat call does not add a second starting
    // folder.
    if (fileStack.size() == 0) {
      fileStack.add(outputFile1);
    }
  }

  /**
   * Lists the folder at path through FileProvidersHelper's filter and replaces the adapter. An
   * empty result hides the list instead of showing an empty one. The raw listFiles array is passed
   * on to the filter, and it can be null for a folder that cannot be read.
   */
  private void initDirectory() {
    ArrayList<LibraryFileModel> fileList = new ArrayList<>(0);
    File file = new File(path);
    LibraryFileModel child = new LibraryFileModel(file);
    setToolbarTitle(child);
    File[] array = file.listFiles();
    fileList.addAll(FileProvidersHelper.getFilteredDirectory(array));
    if (fileList.size() > 0) {
      fileRecyclerView.setVisibility(View.VISIBLE);
      fileRecyclerView.setAdapter(new LocalDirectoryAdapter(fileList, this));
    } else {
      fileRecyclerView.setVisibility(View.GONE);
    }
  }

  private void initDirectoryFromURI() {
    fileRecyclerView.setVisibility(View.VISIBLE);
    fileRecyclerView.setAdapter(new FileListCursorAdapter(this, pathUri, new String[0], MediaStore.Files.FileColumns.DATA, this));
  }

  @Override
  public void onClick(LibraryFileModel file) {
    if (file.isDirectory()) {
      // In URI mode folder taps do nothing, so the stack never grows there.
      if (pathUri == null) {
        fileStack.add(file);
        path = file.getFileAbsPath();
        initDirectory();
      }
    } else {
      ArrayList<String> files;
      // The extension is checked first and the size second. A non-image within the limit is
      // returned as is. An image goes to compressImage whether or not it passes the size check.
      if (file.allowedFile()) {
        if (file.isAllowedFileSize()) {
          if (!FileUtils.INSTANCE.isFileImage(file.getFileName())) {
            setResultAndFinish(file.getFileAbsPath());
          } else {
            files = new ArrayList<>(0);
            files.add(file.getFileAbsPath());
            compressImage(files);
          }
        } else {
          if (!FileUtils.INSTANCE.isFileImage(file.getFileName())) {
            double maxSize = GlobalData.getInstance().getLong("108");
            maxSize = maxSize / (1024 * 1024);
            // Both figures are turned from bytes into MB. For example, a 5,242,880-byte file gives
            // 5.00, and the second setting's default of 10 * 1024 * 1024 gives 10.00 MB.
            double fileSize = file.allowedFileSize() * 1.0 / (1024 * 1024);

            // Below the single-file limit, so the total attachment limit was exceeded
            if (fileSize < maxSize) {
              double size = GlobalData.getInstance().getLong("169", 10 * 1024 * 1024);
              size = size * 1.0 / (1024 * 1024);

              AndroidUtils.showToast(this, getString(R.string.TOTAL_ATTACH_MAXSIZE_VALIDATE) + String.format("%.2f", size) + "MB");

            } else {
              // The figure shown here is the size limit the picker was opened with, in MB.
              Toast.makeText(this, getString(R.string.ATTACH_MAXSIZE_VALIDATE) + String.format("%.2f", (double) (file.allowedFileSize() * 1.0 / (1024 * 1024))) + "MB", Toast.LENGTH_SHORT).show();
            }
          } else {
            files = new ArrayList<>(0);
            files.add(file.getFileAbsPath());
            compressImage(files);
          }
        }
      } else {
        // The message ends with the allowed extension list, so the user sees which formats are
        // accepted.
        Toast.makeText(this, getString(R.string.INVALID_FILE_FORMAT) + FileProvidersHelper.getInstance().allowedExtList, Toast.LENGTH_LONG).show();
      }
    }
  }

  private void setResultAndFinish(String path) {
    FileProvidersHelper.getInstance().setSelectedFile(path);
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void notifyList() {
    // Re-lists the folder currently at the top of the stack.
    initDirectory();
  }

  @Override
  public void onBackPressed() {
    // With one entry left, the starting folder is on screen, so back leaves the activity.
    // Otherwise the top entry is dropped: for example, [root, A, B] becomes [root, A], path
    // becomes A's, and A is listed again.
    if (fileStack.size() <= 1) {
      super.onBackPressed();
    } else {
      // subList is only a view of the old list, so it is copied into a new ArrayList that the
      // stack then owns.
      fileStack = new ArrayList<>(fileStack.subList(0, fileStack.size() - 1));
      path = fileStack.get(fileStack.size() - 1).getFileAbsPath();
      initDirectory();
    }
  }

  /**
   * Only the first path is used, whether from the list or from the loader's response. With
   * compression off, the original path is returned unchanged. If compression fails, the progress
   * dialog is closed and the activity stays open so another file can be picked.
   */
  private void compressImage(ArrayList<String> files) {
    if (FileProvidersHelper.getInstance().isAllowedFileCompression()) {
      RSPProgressDialog.INSTANCE.show(this);
      new ImageCompressionLoader(this, files, new LoaderCallbacks<ArrayList<String>>() {

        @Override
        public void onSuccess(ArrayList<String> response) {
          RSPProgressDialog.INSTANCE.stop(LocalFileListActivity.this);
          setResultAndFinish(response.get(0));
        }

        @Override
        public void onFail(LoaderError loaderError) {
          RSPProgressDialog.INSTANCE.stop(LocalFileListActivity.this);
        }
      }).load();
    } else {
      setResultAndFinish(files.get(0));
    }
  }
}
