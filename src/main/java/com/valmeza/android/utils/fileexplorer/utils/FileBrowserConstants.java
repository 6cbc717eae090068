package com.valmeza.android.utils.fileexplorer.utils;

/**
 * An interface that defines constants that are used by the file browser. The values used in this interface are
 * generic and are values that you could use in your own implementations.
 */
public interface FileBrowserConstants {

    /** This extra tag is used to identify the fragment type. */
    String EXTRA_FRAGMENT_TYPE = String.valueOf(1 << 3);

    /** This extra tag is used to identify the return value from the file browser. */
    String EXTRA_RETURN_TYPE = String.valueOf(1 << 4);

    /** It is used to identify that the fragment you are currently looking at is a directory browser. */
    int DIRECTORY_BROWSER = 1 << 1;

    /** It is used to identify that the fragment you are currently looking at is a recently viewed files browser. */
    int DIRECTORY_RECENT = 1 << 2;

    /**
     * File extensions, kept in lowercase and without a leading dot. With a case-sensitive equals,
     * a name such as "Report.PDF" matches FILE_PDF only after its extension is lowercased.
     */
    String FILE_DOC = "doc";

    String FILE_DOCX = "docx";

    String FILE_PDF = "pdf";

    String FILE_PNG = "png";

    String FILE_CSV = "csv";

    String FILE_MP3 = "mp3";

    String FILE_AVI = "avi";

    String FILE_MPEG = "mpeg";
}
