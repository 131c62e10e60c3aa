/*
 * A compound view that combines a back button, a search field, an indexed list with a LetterView
 * for jumping to a section, and a result list. The constructor reads styling attributes, and
 * onFinishInflate then inflates the layout and creates the adapters. setData and the listener
 * setters therefore only take effect after inflation. setData records the first row of each title
 * and every content string. Typing then runs a case-insensitive search over those strings and
 * swaps the indexed list for the highlighted results; clearing the text swaps them back.
 */
package com.xm.ui.widget.searchbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.searchbar.adapter.SearchBarAdapter;
import com.xm.ui.widget.searchbar.adapter.SearchResultAdapter;
import com.xm.uilibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchBar extends LinearLayout {
    private int colorId;
    private ViewGroup rootLayout;
    private RecyclerView rvListView;
    private ImageView ivBack, ivInput;
    private EditText etInput;
    private RelativeLayout rlInput;
    private LetterView letterView;
    private SearchBarAdapter searchBarAdapter;
    private SearchResultAdapter searchResultAdapter;
    private OnLeftClickListener mOnLeftClick;
    private HashMap<String, Integer> letterPosMap;
    private LinearLayout llSearchResultLayout;
    private FrameLayout flSearchBarLayout;
    private TextView tvSearchResultCount;
    private RecyclerView rvSearchResult;
    private ImageView ivClear;
    private List<String> contentList;
    private String startColorStr;
    private String endColorStr;
    private int editTextBg;
    private int searchIcon;
    private int clearIcon;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        if (typedArray == null) {
            return;
        }

        // Attributes missing from XML fall back to a red highlight and the library's edit
        // background, search icon and close icon.
        colorId = typedArray.getColor(R.styleable.SearchBar_colorId, Color.RED);
        editTextBg = typedArray.getResourceId(R.styleable.SearchBar_editTextBg, R.drawable.bg_edit);
        searchIcon = typedArray.getResourceId(R.styleable.SearchBar_searchIcon, R.mipmap.ic_xm_ui_search);
        clearIcon = typedArray.getResourceId(R.styleable.SearchBar_clearIcon, R.mipmap.ic_xm_ui_close);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run first, because initData attaches adapters to the RecyclerViews that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        // Inflates into this view itself, so the layout's views become children of the SearchBar.
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xm_ui_layout_search_bar, this);
        rvListView = rootLayout.findViewById(R.id.rv_pet_variety);
        ivBack = rootLayout.findViewById(R.id.iv_back);
        rvListView.setLayoutManager(new LinearLayoutManager(getContext()));
        rlInput = rootLayout.findViewById(R.id.rl_search_bar_input);
        rlInput.setBackgroundResource(editTextBg);
        etInput = rootLayout.findViewById(R.id.et_search_bar_input);
        ivInput = rootLayout.findViewById(R.id.iv_search_bar_input);
        ivInput.setImageResource(searchIcon);
        letterView = rootLayout.findViewById(R.id.letter_view);
        letterView.setColorId(colorId);

        letterView.setOnLetterSelectListener(new LetterView.OnLetterSelectListener() {
            @Override
            public void onSelected(String letter) {
                System.out.println("letter:" + letter);
                // Only titles recorded by setData have an entry, so a letter must equal a title
                // exactly. Scrolling with offset 0 puts that row at the top of the list instead of
                // merely bringing it into view.
                if (letterPosMap.containsKey(letter)) {
                    int pos = letterPosMap.get(letter);
                    rvListView.scrollToPosition(pos);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvListView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnLeftClick != null) {
                    mOnLeftClick.onLeftclick();
                }
            }
        });

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returning true): it hides the soft keyboard
                // and drops focus. The results list is already updated on every edit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null && inputManager.isActive(v)) {
                        inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
                        v.clearFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text made only of spaces counts as empty and hides the results, just as an empty
                // field does.
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(editable.toString().replace(" ", ""))) {
                    showSearchResult();
                    List<String> dataList = new ArrayList<>();
                    // A copy is searched because addChild removes entries from the front of the
                    // list it is given.
                    List<String> startList = new ArrayList<>(contentList);
                    addChild(startList, editable.toString().trim(), dataList);
                    searchResultAdapter.setData(dataList, startColorStr, endColorStr);
                    // The count is of distinct highlighted strings, because addChild drops
                    // duplicates.
                    tvSearchResultCount.setText(String.format(getContext().getString(R.string.search_result), dataList.size()));
                } else {
                    hideSearchResult();
                }
            }
        });

        llSearchResultLayout = rootLayout.findViewById(R.id.ll_search_result_layout);
        tvSearchResultCount = rootLayout.findViewById(R.id.tv_search_result_count);
        flSearchBarLayout = rootLayout.findViewById(R.id.fl_search_bar_layout);
        rvSearchResult = rootLayout.findViewById(R.id.rv_search_result);
        ivClear = rootLayout.findViewById(R.id.iv_search_bar_clear);
        ivClear.setImageResource(clearIcon);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty value, which hides the
                // results.
                etInput.setText("");
            }
        });

        rvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {
        letterPosMap = new HashMap<>();
        contentList = new ArrayList<>();
        searchBarAdapter = new SearchBarAdapter();
        searchBarAdapter.setColorId(colorId);
        rvListView.setAdapter(searchBarAdapter);
        searchResultAdapter = new SearchResultAdapter();
        rvSearchResult.setAdapter(searchResultAdapter);
        // Alpha is masked off and the rest is written as six hex digits. For example, the default
        // Color.RED, 0xFFFF0000, becomes "<font color='#FF0000'>".
        startColorStr = "<font color='" + String.format("#%06X", (colorId & 0xFFFFFF)) + "'>";
        endColorStr = "</font>";
    }

    /**
     * The Bundles are changed in place: a title equal to the previous row's title is blanked, so
     * only the first row of each run shows a header. Titles and contents from an earlier call are
     * cleared on every call.
     */
    public void setData(ArrayList<Bundle> dataList) {
        if (dataList == null) {
            return;
        }

        // Positions stored in letterPosMap are indexes into dataList, counting null entries, so
        // they match the adapter's row positions. contentList skips null Bundles, so its indexes
        // need not match rows.
        letterPosMap.clear();
        contentList.clear();
        String preTitle = "";
        for (int i = 0; i < dataList.size(); i++) {
            Bundle bean = dataList.get(i);
            if (bean == null) {
                continue;
            }

            String title = bean.getString("title");
            // For titles A, A, B the map gets A→0 and B→2, and the second A is blanked. preTitle
            // keeps the original title, so a third A would be blanked too. A title that comes back
            // after a different one overwrites its earlier position.
            if (!TextUtils.isEmpty(title) && !title.equals(preTitle)) {
                letterPosMap.put(title, i);
            } else {
                bean.putString("title", "");
            }

            String content = bean.getString("content");
            contentList.add(content);
            preTitle = title;
        }
        searchBarAdapter.setDataList(dataList);
    }

    // Wraps the first case-insensitive match of key in each entry with the highlight tags,
    // consuming the list from the front recursively.
    private List<String> addChild(List<String> list, String key, List<String> resStr) {
        // A null entry is skipped, and the scan goes on with the entries after it.
        if (list == null || list.isEmpty()) {
            return resStr;
        }
        String str = list.get(0);
        if (str == null) {
            list.remove(0);
            return addChild(list, key, resStr);
        }
        // Example: key "ab" and entry "xAbc" match at index 1, giving "x", the open tag, "Ab", the
        // close tag and "c", so the entry's own case is kept. A miss gives -1, which skips the
        // append but still drops the entry and moves on. Each entry adds one level of recursion.
        int start = str.length();
        int tmp = str.toUpperCase().indexOf(key.toUpperCase());
        start = tmp < start ? tmp : start;
        if (start != str.length()) {
            if (start >= 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(str.substring(0, start));
                sb.append(startColorStr);
                sb.append(str.substring(start, start + key.length()));
                sb.append(endColorStr);
                sb.append(str.substring(start + key.length()));
                // Equal highlighted strings are added once, so duplicate contents show as a single
                // result.
                if (!resStr.contains(sb.toString())) {
                    resStr.add(sb.toString());
                }
            }
            list.remove(0);
            if (!list.isEmpty()) {
                addChild(list, key, resStr);
            }
        }
        return resStr;
    }

    /**
     * The results replace the indexed list, and the clear button shows only while there is text.
     */
    private void showSearchResult() {
        llSearchResultLayout.setVisibility(VISIBLE);
        flSearchBarLayout.setVisibility(GONE);
        ivClear.setVisibility(VISIBLE);
    }

    private void hideSearchResult() {
        llSearchResultLayout.setVisibility(GONE);
        flSearchBarLayout.setVisibility(VISIBLE);
        ivClear.setVisibility(GONE);
    }

    /**
     * One string marks the selection in both lists: it is matched against each row's content and
     * each result's plain text.
     */
    public void setCurrentIndex(String currentIndex) {
        if (searchBarAdapter != null) {
            searchBarAdapter.setCurrentContent(currentIndex);
        }
        if (searchResultAdapter != null) {
            searchResultAdapter.setCurrentContent(currentIndex);
        }
    }

    /**
     * Has no effect until onFinishInflate has created the adapter.
     */
    public void setOnSearchBarClickListener(SearchBarAdapter.OnSearchBarClickListener builder) {
        if (searchBarAdapter != null) {
            searchBarAdapter.setOnSearchBarClickListener(builder);
        }
    }

    public void setOnSearchResultClickListener(SearchResultAdapter.OnSearchResultClickListener builder) {
        if (searchResultAdapter != null) {
            searchResultAdapter.setOnSearchResultClickListener(builder);
        }
    }

    public void setLeftClick(OnLeftClickListener mOnClick) {
        mOnLeftClick = mOnClick;
    }

    public interface OnLeftClickListener {
        void onLeftclick();
    }
}
