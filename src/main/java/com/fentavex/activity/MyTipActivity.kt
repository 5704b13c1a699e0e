/*
 * Shows the signed-in user's tips in a pull-to-refresh list, fetched from the server with the
 * session token. onCreate sets the layout and starts with an empty list. Every onResume sets the
 * toolbar, wires the views again through init and starts location tracking. init posts a first
 * fetch, and getTipsList's callback puts a new MyTipAdapter over the returned details. While a
 * request runs, the spinner shows and the list is hidden; a response stops the spinner and shows
 * the list again.
 */
package com.fentavex.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fentavex.R
import com.fentavex.adapter.MyTipAdapter
import com.fentavex.helpers.SessionUtility
import com.fentavex.model.tip_details.Detail
import com.fentavex.model.tip_details.TipDetailList
import com.fentavex.retrofit.RestService
import kotlinx.android.synthetic.main.activity_my_tip.*
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyTipActivity : BaseActivity() {

    private var swipe_tipList : SwipeRefreshLayout?=null
    private var rv_tipsList:RecyclerView?=null
    /**
     * Starts as an empty ArrayList in onCreate. A successful response replaces it with the
     * response's details list by reference.
     */
    lateinit var tipList:List<Detail>
    lateinit var myTipAdapter: MyTipAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentOfView(R.layout.activity_my_tip)
        tipList = ArrayList()
    }
    override fun onResume() {
        super.onResume()
        super.initToolbar("My Tips")
        init()
        startLocationTracker()
    }

    private fun init(){
        swipe_tipList=findViewById(R.id.swipe_tipList)

        // Shows the offline-tip button only when SessionUtility reports at least one stored
        // offline tip; a count of 0 hides it.
        if(SessionUtility.getInstance().numberOfflineTip>0){
            btn_offline_tip.visibility= View.VISIBLE
        }else{
            btn_offline_tip.visibility= View.GONE
        }
        btn_offline_tip?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@MyTipActivity.startActivity<OfflineTipSubmit>()
            }
        })
        swipe_tipList?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                swipe_tipList?.isRefreshing=true
                rv_tipsList?.visibility= View.GONE
                getTipsList()
            }
        })
        // Posting delays the first fetch until the layout is attached. The runnable runs after
        // init returns, so by then rv_tipsList has been assigned further down. Because init runs
        // on every onResume, each return to this screen fetches again.
        swipe_tipList?.post(object :Runnable{
            override fun run() {
                swipe_tipList?.isRefreshing=true
                rv_tipsList?.visibility= View.GONE
                getTipsList()
            }
        })

        myTipAdapter= MyTipAdapter(this,tipList)


        rv_tipsList=findViewById(R.id.rv_tipsList)
        rv_tipsList?.setHasFixedSize(true)
        rv_tipsList?.layoutManager=LinearLayoutManager(this)
        rv_tipsList?.itemAnimator=DefaultItemAnimator()
        rv_tipsList?.adapter=myTipAdapter


    }

    private fun getTipsList(){
        RestService.getInstance().restInterface.getTipList(SessionUtility.getInstance().token).enqueue(object : Callback<TipDetailList>{
            // A failure stops the spinner, but the list stays hidden because only onResponse makes
            // it visible again.
            override fun onFailure(call: Call<TipDetailList>, t: Throwable) {
                Log.d("onFailure",t.toString())
                swipe_tipList?.isRefreshing=false
            }

            override fun onResponse(call: Call<TipDetailList>, response: Response<TipDetailList>) {
                swipe_tipList?.isRefreshing=false
                rv_tipsList?.visibility= View.VISIBLE
                // Empties the current adapter only when the previous fetch left items in tipList.
                if(!tipList.isEmpty()){
                    myTipAdapter.clear()
                }
                // The adapter is replaced only when status is true and details is non-null.
                // Non-empty details get an adapter over that list, and an empty list gets an
                // adapter over a fresh empty list. Any other response keeps the current adapter,
                // emptied above if it had items.
                if(response.body()?.status == true){
                        if(response.body()?.details!=null){
                          if(!response.body()!!.details.isEmpty()){
                              tipList=response.body()!!.details
                              myTipAdapter= MyTipAdapter(this@MyTipActivity,tipList)
                              rv_tipsList?.adapter=myTipAdapter
                          }else{
                              myTipAdapter= MyTipAdapter(this@MyTipActivity, ArrayList<Detail>())
                              rv_tipsList?.adapter=myTipAdapter
                          }
                       }
                }
            }
        })
    }
}
