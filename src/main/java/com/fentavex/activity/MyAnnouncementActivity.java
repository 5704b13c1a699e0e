/*
 * Lists the user's announcements in a pull-to-refresh RecyclerView. init wires the refresh gesture
 * and posts a first load. Both hide the list, show the spinner and call getAnnouncementList. That
 * method sends the session token through Retrofit asynchronously. On a response it swaps in an
 * adapter built from the returned details, and the announcementList field points at that same
 * list.
 */
package com.fentavex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentavex.R;
import com.fentavex.adapter.MyAnnouncementAdapter;
import com.fentavex.helpers.SessionUtility;
import com.fentavex.model.announcement.AnnouncementDetail;
import com.fentavex.model.announcement.AnnouncementList;
import com.fentavex.retrofit.RestService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAnnouncementActivity extends BaseActivity {
    private RecyclerView rv_announcementList;
    private List<AnnouncementDetail> announcementList;
    private MyAnnouncementAdapter myAnnouncementAdapter;
    private SwipeRefreshLayout swipe_announcementList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfView(R.layout.activity_my_announcement);
        // The list is created before init so the first adapter has an empty, non-null list to show
        // until the first response arrives.
        announcementList = new ArrayList<>();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.initToolbar("My Pulse");
        super.startLocationTracker();
    }

    private void init() {
        swipe_announcementList = findViewById(R.id.swipe_announcementList);
        swipe_announcementList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_announcementList.setRefreshing(true);
                rv_announcementList.setVisibility(View.GONE);
                getAnnouncementList();
            }
        });
        // Posting defers the first load until the layout is attached, so the spinner can appear.
        // It also runs after init has assigned rv_announcementList below, which the runnable uses.
        swipe_announcementList.post(new Runnable() {
            @Override
            public void run() {
                swipe_announcementList.setRefreshing(true);
                rv_announcementList.setVisibility(View.GONE);
                getAnnouncementList();
            }
        });

        // This empty adapter is a placeholder, and each successful response swaps in a new one.
        myAnnouncementAdapter = new MyAnnouncementAdapter(this, announcementList);
        rv_announcementList = findViewById(R.id.rv_announcementList);
        rv_announcementList.setHasFixedSize(true);
        rv_announcementList.setLayoutManager(new LinearLayoutManager(this));
        rv_announcementList.setItemAnimator(new DefaultItemAnimator());
        rv_announcementList.setAdapter(myAnnouncementAdapter);
    }

    private void getAnnouncementList() {
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so views can be changed inside them.
        Call<AnnouncementList> call = RestService.getInstance().restInterface.getAnnouncementList(SessionUtility.getInstance().getToken());
        call.enqueue(new Callback<AnnouncementList>() {
            @Override
            public void onResponse(Call<AnnouncementList> call, Response<AnnouncementList> response) {
                swipe_announcementList.setRefreshing(false);
                rv_announcementList.setVisibility(View.VISIBLE);
                // Old rows are cleared first so a refresh never shows the previous entries. If
                // there is no body, status is false or details are null, this cleared adapter is
                // left in place.
                if (!announcementList.isEmpty()) {
                    myAnnouncementAdapter.clear();
                }
                if (response.body() != null && response.body().getStatus() && response.body().getDetails() != null ) {
                    if (!response.body().getDetails().isEmpty()) {
                        // The field is re-pointed at the response's list, so the isEmpty check on
                        // the next refresh reflects these rows.
                        announcementList = response.body().getDetails();
                        myAnnouncementAdapter = new MyAnnouncementAdapter(MyAnnouncementActivity.this, announcementList);
                        rv_announcementList.setAdapter(myAnnouncementAdapter);
                    } else {
                        // An empty details list still gets a fresh adapter, but the field keeps
                        // its previous reference.
                        myAnnouncementAdapter = new MyAnnouncementAdapter(MyAnnouncementActivity.this, new ArrayList<AnnouncementDetail>());
                        rv_announcementList.setAdapter(myAnnouncementAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<AnnouncementList> call, Throwable t) {
                // Only the spinner is stopped here, so the RecyclerView stays hidden after a
                // failure until a later response makes it visible again.
                Log.d("onFailure", t.toString());
                swipe_announcementList.setRefreshing(false);
            }
        });
    }
}
