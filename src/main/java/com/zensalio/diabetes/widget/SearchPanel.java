/*
 * Overlay panel, hidden at first, that holds a SearchView and a result list fed by a
 * LearnListCallback. Each query change goes through filterResults. An empty query hides both the
 * list and the empty message. Otherwise the panel shows the callback's adapter for the text, or
 * the empty message when the callback returns null. Tapping a result passes the list and position
 * back to the callback, and hide clears the query. Setup also restyles the SearchView's private
 * child views through reflection and only logs a failure, so the panel still works with the stock
 * look.
 */
package com.zensalio.diabetes.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.zensalio.diabetes.R;

import java.lang.reflect.Field;

public class SearchPanel extends RelativeLayout implements AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener {

    /**
     * Shown instead of the list when the callback has no adapter for a query.
     */
    private TextView emptyView;

    private ListView resultList;

    private LearnListCallback searchSource;

    /**
     * Package-private so that HideKeyboardOnTouchListener can get its window token.
     */
    SearchView searchView;

    public SearchPanel(Context context, LearnListCallback learnListCallback) {
        super(context);

        // Inflating with attachToRoot true makes the layout's views children of this panel, so the
        // findViewById calls in initViews resolve against it.
        LayoutInflater.from(context).inflate(R.layout.panel_search, this, true);
        this.searchSource = learnListCallback;
        initViews();
    }

    private void filterResults(String filter) {
        if (TextUtils.isEmpty(filter)) {
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            showResults(filter);
        }
    }

    private void showResults(String filter) {
        // A null adapter is how the callback reports that there are no matches.
        ArrayAdapter searchAdapter = searchSource.getSearchAdapter(filter);

        if (searchAdapter == null) {
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultList.setAdapter(searchAdapter);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(
                new HideOnClickListener(this));
        resultList = (ListView) findViewById(R.id.results);
        this.emptyView = ((TextView) findViewById(R.id.empty));
        // Both the empty message and the list start hidden until a non-empty query arrives.
        this.emptyView.setVisibility(GONE);
        this.resultList.setVisibility(GONE);
        resultList.setOnItemClickListener(this);
        // Dragging the results hides the keyboard. Touches that land on the panel itself are
        // consumed, so they do not reach the views behind it.
        resultList.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        setOnTouchListener(new ConsumeTouchListener(this));

        // Restyle the SearchView's internal views through reflection
        try {
            // These field names are private members of the platform SearchView. getDeclaredField
            // throws when a field is absent, and the catch below then skips the rest of the
            // restyling.
            Field CloseButton = searchView.getClass().getDeclaredField(
                    "mCloseButton");
            CloseButton.setAccessible(true);
            ImageView imgClose = (ImageView) CloseButton.get(searchView);
            imgClose.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgClose.setImageResource(R.drawable.ic_cancel_find);
            // Only the left and right padding change; the top and bottom values are read back so
            // they stay as they were.
            imgClose.setPadding(20, imgClose.getPaddingTop(), 20,
                    imgClose.getPaddingBottom());
            LinearLayout.LayoutParams ClseLP = (LinearLayout.LayoutParams) imgClose.getLayoutParams();
            ClseLP.width = getResources().getDimensionPixelSize(R.dimen.find_left_button_w);
            ClseLP.height = getResources().getDimensionPixelSize(R.dimen.find_left_button_w);
            ClseLP.setMargins(20, ClseLP.topMargin, 20, ClseLP.bottomMargin);
            imgClose.setLayoutParams(ClseLP);

            // The hint icon is sized like the close button here and is hidden entirely further
            // down.
            Field icon = searchView.getClass().getDeclaredField(
                    "mSearchHintIcon");
            icon.setAccessible(true);
            ImageView imgicon = (ImageView) icon.get(searchView);
            LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) imgicon.getLayoutParams();
            imgicon.setImageResource(R.drawable.magnifying_glass);
            imgicon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LP.width = getResources().getDimensionPixelSize(R.dimen.find_left_button_w);
            LP.height = getResources().getDimensionPixelSize(R.dimen.find_left_button_w);
            LP.setMargins(20, LP.topMargin, 20, LP.bottomMargin);
            imgicon.setLayoutParams(LP);
            LinearLayout.LayoutParams parentLP = (LinearLayout.LayoutParams) ((View) imgicon.getParent())
                    .getLayoutParams();
            parentLP.setMargins(0, parentLP.topMargin, 0,
                    parentLP.bottomMargin);
            ((View) imgicon.getParent()).setLayoutParams(parentLP);

            Field searchplate = searchView.getClass().getDeclaredField(
                    "mSearchPlate");
            searchplate.setAccessible(true);
            View svSearchPlate = (View) searchplate.get(searchView);
            svSearchPlate.setPadding(0, svSearchPlate.getPaddingTop(), 0,
                    svSearchPlate.getPaddingBottom());
            svSearchPlate.setBackgroundColor(getResources().getColor(R.color.find_bg));
            // The first child of the search plate also has its horizontal padding removed.
            View svsearchplate = ((LinearLayout) svSearchPlate).getChildAt(0);
            svsearchplate.setPadding(0, svsearchplate.getPaddingTop(), 0,
                    svsearchplate.getPaddingBottom());

            Class<?> classSearch = searchView.getClass();
            Field searchicon = classSearch
                    .getDeclaredField("mSearchHintIcon");
            searchicon.setAccessible(true);
            ((View) searchicon.get(searchView)).setVisibility(View.GONE);
            Field field = classSearch.getDeclaredField("mQueryTextView");
            field.setAccessible(true);
            Object editor = field.get(searchView);
            // The lookup starts three superclasses above the query view's class; setting
            // mCursorDrawableRes there swaps the text cursor drawable.
            Class<?> clazz = editor.getClass().getSuperclass().getSuperclass()
                    .getSuperclass();
            Field field2 = clazz.getDeclaredField("mCursorDrawableRes");
            field2.setAccessible(true);
            field2.set(field.get(searchView), R.drawable.cursor);

        } catch (Exception e) {
            // Any reflection failure is only logged: changes made before it stay applied, and
            // later ones are skipped.
            e.printStackTrace();
        }

        android.content.res.Resources res = searchView.getContext()
                .getResources();
        // The query text view is found by its framework id name outside the try block, so the text
        // colors and size still apply when the reflection fails.
        int searchSrcTextId = res.getIdentifier("android:id/search_src_text",
                null, null);
        TextView textView = (TextView) searchView
                .findViewById(searchSrcTextId);
        textView.setTextColor(getResources().getColor(R.color.find_input_text));
        textView.setHintTextColor(getResources().getColor(R.color.find_input_hint));
        AutoCompleteTextView theTextView = (AutoCompleteTextView) searchView
                .findViewById(searchSrcTextId);
        theTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        // The panel starts hidden; show makes it visible.
        this.setVisibility(View.GONE);

    }

    public void hide() {
        setVisibility(View.GONE);
        // Passing false as the second argument resets the query without submitting it.
        if (!TextUtils.isEmpty(searchView.getQuery()))
            searchView.setQuery("", false);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Focus moves to the search view so the user can start typing.
        searchView.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Key code 66 is KeyEvent.KEYCODE_ENTER; Enter is swallowed here and never reaches the
        // child views.
        return e.getKeyCode() == 66 ? true : super.dispatchKeyEvent(e);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long arg3) {
        searchSource.onSearchItemClick(adapterView, pos);

    }

    @Override
    public boolean onQueryTextChange(String s) {
        filterResults(s);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting only makes the list visible and does not run the filter again; returning true
        // tells the SearchView the submit was handled.
        resultList.setVisibility(View.VISIBLE);
        return true;
    }

}
