package com.valmeza.android.utils.highlight;

/**
 * Implementors hook into highlighting through one no-argument registration callback.
 */
public interface HighlightMarker {

  /**
   * callback to register for highlightview
   */
  void registerForHighlight();
}
