/*
 * Builds, on first attach, two full-size stacked children: a visible TextView placeholderView and,
 * above it, an AppCompatEditText with transparent background and text. Typing therefore goes into
 * the edit text while the TextView is what the user sees. Text changes reach DomainUrlTextWatcher
 * and an optional external textWatcher. refresh posts a DomainUrlRefreshTask to the view's message
 * queue. Size, colours, org name and suffix come from XML attributes, and the fields hold the
 * defaults.
 */
package com.dorvalin.freshid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.heapanalytics.android.internal.HeapInternal;

import unnamed.CallNameFormatter;
import unnamed.DomainUrlRefreshTask;
import unnamed.DomainUrlTextWatcher;
import unnamed.PlaceholderTextTask;
import unnamed.Styleable;
import androidx.core.content.ContextCompat;

/**
 * This view is used for domain input, with prefilled orgName and domain suffix.
 * It dynamically shows textSize, textColor and placeholder, which you pass in xml.
 *
 */

public class DomainUrlView extends FrameLayout {


  /**
   * Defaults to 18 dp in pixels, for example 54 px at density 3.0.
   */
  public int textSize = (int) (18 * getResources().getDisplayMetrics().density); //default
  public int textColor = ContextCompat.getColor(getContext(), android.R.color.black);//default
  public static final int DEFAULT_ZERO = 0;
  public int placeholderColor = ContextCompat.getColor(getContext(), android.R.color.darker_gray);//default
  public String orgName = "organisation"; //default
  public String domainSuffix = ".dorvalin.com"; //default
  /**
   * Only registered if set before the first attach; a watcher set later is never added.
   */
  public TextWatcher textWatcher;
  public TextView placeholderView;
  public AppCompatEditText editText;

  public DomainUrlView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Without attributes, the field defaults stand.
    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
              Styleable.DomainUrlView, DEFAULT_ZERO,
              DEFAULT_ZERO);

      try {
        // Attributes are read by index within Styleable.DomainUrlView: 4 is size, 3 text colour, 1
        // placeholder colour, 0 org name and 2 suffix.
        textSize = (int) typedArray.getDimension(4, textSize);
        // The fallback is plain black rather than the current textColor field, though both start
        // as black.
        textColor = typedArray.getColor(3, getResources().getColor(android.R.color.black));
        placeholderColor = typedArray.getColor(1, getResources().getColor(android.R.color.darker_gray));
        if (typedArray.hasValue(0)) {
          orgName = typedArray.getString(0);
        }
        if (typedArray.hasValue(2)) {
          domainSuffix = typedArray.getString(2);
        }
      } catch (Exception ex) {
        Log.e("FreshId", ex.toString());
      }
      typedArray.recycle();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // On reattach the children already exist, so only a refresh is posted. Building them again
    // would add duplicate views and watchers.
    if (editText != null) {
      refresh();
      return;
    }
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    placeholderView = new TextView(getContext());
    placeholderView.setLayoutParams(lp);
    // Both children use the same pixel size, so the visible text lines up with the invisible typed
    // text.
    placeholderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    addView(placeholderView);
    editText = new AppCompatEditText(getContext(), null);
    editText.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    editText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    editText.setPadding(0, 0, 0, 0);
    editText.setMaxLines(5);
    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
    editText.setGravity(Gravity.TOP);
    editText.setSingleLine(false);
    addView(editText);
    // The view's own watcher is added before the external one, so it sees each change first.
    HeapInternal.instrument_android_widget_TextView_addTextChangedListener(editText, new DomainUrlTextWatcher(DomainUrlView.this));
    if (textWatcher != null) {
      HeapInternal.instrument_android_widget_TextView_addTextChangedListener(editText, textWatcher);
    }
    refresh();
  }

  /**
   * This method dynamically shows the placeholder of the text at runtime
   */

  public final void refresh() {
    // post queues the task on the view's UI thread instead of running it immediately.
    post(new DomainUrlRefreshTask(DomainUrlView.this, 0));
  }

  /**
   * Returns the url entered by the user
   */
  public String getText() {
    // Before the first attach there is no placeholder, so the result is empty.
    if (placeholderView == null) {
      return "";
    }
    // The untouched default, e.g. "organisation.dorvalin.com", counts as no input and returns
    // empty.
    if (placeholderView.getText().toString().equals(orgName + domainSuffix)) {
      return "";
    }
    return placeholderView.getText().toString();
  }

  /**
   * This method sets the placeholder for the domain input
   *
   * @param domainSuffix domainSuffix.com
   */
  public void setPlaceholderText(String domainSuffix) {
    // A blank suffix is ignored and the previous one is kept.
    if (CallNameFormatter.isBlank(domainSuffix)) {
      return;
    }
    this.domainSuffix = domainSuffix;
    refresh();
  }

  /**
   * This method sets the url to be used for domain input
   *
   * @param text organisation.dorvalin.com
   */
  public void setText(String text) {
    if (CallNameFormatter.isNotBlank(text)) {
      text = text.replace("https://", "");
    } else {
      // Null or blank input becomes empty, so the selection below always has a length.
      text = "";
    }

    if (editText != null) {
      HeapInternal.suppress_android_widget_TextView_setText(editText, text);
      // Places the cursor at the end of the new text.
      editText.setSelection(text.length());
    } else {
      // Before attach there is no edit text, so the text is handed to a posted PlaceholderTextTask
      // instead.
      post(new PlaceholderTextTask(DomainUrlView.this, text, 0));
    }
  }
}
