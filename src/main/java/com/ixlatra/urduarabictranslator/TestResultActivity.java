/*
 * Lists the answered test items passed in the intent in a RecyclerView under a toolbar with an up
 * arrow.
 */
package com.ixlatra.urduarabictranslator;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.model.TestItem;

import java.util.ArrayList;

import adapters.ResultAdapter;

public class TestResultActivity extends TTMABaseActivity {

  public RecyclerView resultList;
  public final ArrayList<TestItem> results = new ArrayList<>();
  public ResultAdapter resultAdapter;

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_result);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(getString(R.string.test_result));
    resultList = (RecyclerView) findViewById(R.id.test_result_list);
    // The caller must put a parcelable list under LIST_TEST_RESULT; without it addAll receives
    // null and throws NullPointerException.
    results.addAll(getIntent().getParcelableArrayListExtra("LIST_TEST_RESULT"));
    // The adapter is given this context and the results list itself, so later changes to results
    // show after a notify.
    ResultAdapter adapter = new ResultAdapter();
    adapter.context = this;
    adapter.items = results;
    resultAdapter = adapter;
    resultList.setLayoutManager(new LinearLayoutManager(this));
    resultList.setAdapter(resultAdapter);
    resultAdapter.notifyDataSetChanged();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The toolbar's up arrow reports android.R.id.home; it is handled like the back button, and
    // returning true marks the event consumed.
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
