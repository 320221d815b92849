/*
 * Tests of the search screen and of its results screen. A search from a typed word, a hot word or
 * a history row starts the results screen with the word as its "search" extra; searchFor types a
 * word, presses search and returns that extra. Each search is saved in the "search_history" prefs,
 * newest first with a trailing comma, and the history list under the box is filtered by the text
 * typed. The results test fetches the same keyword search straight from the server and compares
 * the list and the product opened against it.
 */
package com.bridarix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bridarix.activity.HotSearchRushActivity;
import com.bridarix.activity.ProductActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.SearchActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search: hot words, history saved and filtered, clearing, refusal of an empty search, results. */
public class SearchTest extends ShopTestBase {

    private SearchActivity search;

    private String searchFor(String text) {
        ((EditText) search.findViewById(R.id.et_auto_edit)).setText(text);
        search.findViewById(R.id.mSearchButtoon).performClick();
        // The returned value is the word handed to the results screen, not the typed text.
        return waitStarted(HotSearchRushActivity.class).getStringExtra("search");
    }

    private ListView history() {
        return search.findViewById(R.id.auto_listview);
    }

    @Test
    public void searchesAreKeptAndFilteredAsYouType() {
        search = openFocused(SearchActivity.class);
        // The hot words come from a reply, so the test waits until the fourth one is shown.
        waitUntil(() -> "智利".equals(text(search, R.id.tv_hot4)));
        search.findViewById(R.id.tv_hot1).performClick();
        assertEquals("干红", waitStarted(HotSearchRushActivity.class).getStringExtra("search"));
        assertEquals("法国", searchFor("法国"));
        assertEquals("白酒", searchFor("白酒"));
        // Newest first: 白酒, then 法国, then the hot word 干红, each followed by a comma.
        assertEquals("白酒,法国,干红,", prefs("search_history").getString("search_history", ""));
        ((EditText) search.findViewById(R.id.et_auto_edit)).setText("法");
        // Typing 法 leaves only the history entries that match it.
        assertEquals(1, history().getCount());
        assertEquals("法国", history().getItemAtPosition(0));
        // a screen opened later: its history row opens the search of that row
        search = openFocused(SearchActivity.class);
        // In a newly opened screen, position 1 of the unfiltered history 白酒,法国,干红 is 法国.
        history().performItemClick(null, 1, 1);
        assertEquals("法国", waitStarted(HotSearchRushActivity.class).getStringExtra("search"));
    }

    @Test
    public void emptySearchIsRefusedAndHistoryClears() {
        prefs("search_history").edit().putString("search_history", "干红,").commit();
        search = openFocused(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_auto_edit)).setText("   ");
        search.findViewById(R.id.mSearchButtoon).performClick();
        assertEquals("搜索内容不能为空", toast());
        assertNull(started());
        search.findViewById(R.id.rl_rm).performClick();
        // The clear button empties the stored history.
        assertEquals("", prefs("search_history").getString("search_history", ""));
    }

    @Test
    public void resultsOpenTheProduct() {
        // The expected results are taken from the server itself, so the list is checked against
        // the same data.
        JsonObject found = call("action", "search_productions", "keywords", "干红").getAsJsonObject("data");
        HotSearchRushActivity results = openFocused(HotSearchRushActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotSearchRushActivity.class).putExtra("search", "干红"));
        ListView list = results.findViewById(R.id.lv_shopping_info);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(found.get("number").getAsInt(), list.getCount());
        assertEquals(found.getAsJsonArray("list").get(1).getAsJsonObject().get("name").getAsString(),
                text(row(list, 1), R.id.list_tv));
        // Tapping a result opens its product, with the product's id passed as the data extra.
        list.performItemClick(null, 1, 1);
        assertEquals(found.getAsJsonArray("list").get(1).getAsJsonObject().get("id").getAsString(),
                waitStarted(ProductActivity.class).getStringExtra("data"));
    }
}
