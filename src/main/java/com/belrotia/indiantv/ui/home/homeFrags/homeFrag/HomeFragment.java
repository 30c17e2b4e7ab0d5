/*
 * Shows the news update list for the "Home" screen in a two-column grid. onActivityCreated builds
 * the presenter and the backing list, starts the request, and then attaches an adapter over that
 * same list. hitListApi empties the list and asks the presenter again, and onSuccess appends the
 * new items and refreshes the adapter. Pull-to-refresh also re-runs hitListApi, and failures go to
 * the base class's handleFailure.
 */
package com.belrotia.indiantv.ui.home.homeFrags.homeFrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.adapters.recyclerview.HomeListAdapter;
import com.belrotia.indiantv.baseactivities.BaseFragment;
import com.belrotia.indiantv.models.news.NewsUpdateResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class HomeFragment extends BaseFragment implements HomeFragMvpView {

    @BindView(R.id.homeRecycler)
    RecyclerView homeRecycler;


    private HomeListAdapter homeListAdapter;


    /**
     * Five fixed labels handed to the adapter alongside the news list; nothing in this class
     * changes them.
     */
    private ArrayList<String> mList = new ArrayList<>(Arrays.asList(
            "Load a Line",
            "Production Confirmation",
            "Order Management",
            "Quality Process",
            "VCM Process"));

    /**
     * The adapter is given this list object; hitListApi and onSuccess change it in place, and then
     * the adapter is notified.
     */
    private ArrayList<NewsUpdateResponse> newsUpdateResponses;
    /**
     * getClass gives the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private HomeFragPresenter homeFragPresenter;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        initErrorViews(view.findViewById(R.id.error_views_layout));

        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.swiperefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hitListApi();
                // The spinner is turned off as soon as the request starts, not when its result
                // arrives.
                pullToRefresh.setRefreshing(false);
            }
        });


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeFragPresenter = new HomeFragPresenter(this, getActivity());
        // Must exist before hitListApi runs, because that method clears it.
        newsUpdateResponses = new ArrayList<>();
        hitListApi();
        // init runs after the request starts, yet homeListAdapter is set in time, because the
        // result is delivered on the main thread and cannot run until this method returns.
        init();

    }

    private void init() {

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        homeRecycler.setLayoutManager(manager);

        homeListAdapter = new HomeListAdapter(getActivity(), mList, newsUpdateResponses);

        homeRecycler.setAdapter(homeListAdapter);


    }

    /**
     * Each error handler but handleNoLocationFound retries the same request after the base
     * handling runs; the no-data button reaches both hooks, and only handleNoDataFound asks again.
     */
    @Override
    protected void handleNoInternet() {
        super.handleNoInternet();
        showDebugLog(TAG, "handleNoInternet");
        hitListApi();

    }

    @Override
    protected void handleSlowInternet() {
        super.handleSlowInternet();
        showDebugLog(TAG, "handleSlowInternet");
        hitListApi();
    }

    @Override
    protected void handleServerError() {
        super.handleServerError();
        showDebugLog(TAG, "handleServerError");
        hitListApi();
    }

    @Override
    protected void handleNoDataFound() {
        super.handleNoDataFound();
        showDebugLog(TAG, "handleNoDataFound");
        hitListApi();
    }

    @Override
    protected void handleNoLocationFound() {
        super.handleNoLocationFound();
        showDebugLog(TAG, "handleNoLocationFound");
    }


    private void hitListApi() {
        // When checkBeforeApiHit returns false, nothing is cleared or requested.
        if (checkBeforeApiHit()) {
            // Emptied first so that the next onSuccess replaces the old entries instead of adding
            // to them; the adapter is notified only in onSuccess.
            newsUpdateResponses.clear();
            // The screen name is sent as the category, and the country code is fixed at "IN".
            homeFragPresenter.hitNewsUpdateList(getScreen(), "IN");
        }
    }

    /**
     * The screen whose entries this tab shows.
     */
    protected String getScreen() {
        // A subclass can override this to request another category through the same list code.
        return "Home";
    }

    @Override
    public void onSuccess(Response<List<NewsUpdateResponse>> newsUpdateResponse) {

        // The HTTP code, such as 200, is narrowed to short before isResponseOK judges it; any
        // other outcome leaves the list as hitListApi left it.
        if (isResponseOK((short) newsUpdateResponse.code())) {
            newsUpdateResponses.addAll(newsUpdateResponse.body());
            homeListAdapter.notifyDataSetChanged();

        }


    }

    @Override
    public void onFailure(Throwable failureMessage) {
        // Hands the error to BaseFragment's handleFailure as an Exception.
        handleFailure((Exception) failureMessage);
    }
}
