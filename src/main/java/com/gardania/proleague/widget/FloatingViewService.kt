/*
 * Runs a floating overlay that shows live and upcoming match scores above other apps. The first
 * start attaches a Firebase listener and fetches the match list through Retrofit. When the list
 * arrives, handleStart adds three overlay windows: a remove target, a draggable chat head and a
 * message bubble. It also fills modelList through addMatchList. Each Firebase update goes through
 * bindLiveData, which merges live scores into those models by otpaId, sorts live matches first and
 * passes them to the chat head view. Releasing a drag snaps the chat head to the nearer screen
 * edge with a damped bounce, and onDestroy removes the windows, stores the widget as disabled and
 * broadcasts LIVE_WIDGET_STOP.
 */
package com.gardania.proleague.widget

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.gardania.proleague.R
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.response.match_details.PlLiveMatchListResponse
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.widget.view.library.DiceLoadingView
import com.gardania.proleague.widget.view.library.DiceModel
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FloatingViewService : Service() {

    internal var windowManager: WindowManager? = null
    internal var chatheadView: RelativeLayout? = null
    internal var removeView: RelativeLayout? = null
    internal var removeImg: ImageView? = null

    /**
     * Raw touch position and window position captured on ACTION_DOWN; each ACTION_MOVE offsets the
     * window by how far the finger has moved since then.
     */
    internal var x_init_cord: Int = 0
    internal var y_init_cord: Int = 0
    internal var x_init_margin: Int = 0
    internal var y_init_margin: Int = 0

    private var chatheadImg: DiceLoadingView? = null
    private var start: CountDownTimer? = null
    /**
     * Display size in pixels, filled in handleStart and refreshed on configuration changes; edge
     * snapping, clamping and bubble width all read it.
     */
    internal val szWindow = Point()
    /**
     * Edge the chat head last snapped to; showMsg puts the bubble on the opposite side, and it
     * starts true to match the initial x of 0.
     */
    private var isLeft = true

    private var sMsg: String? = ""
    private var txt1: TextView? = null
    internal var txtView: LinearLayout? = null
    private var txt_linearlayout: LinearLayout? = null
    private var matchesResponse: PlLiveMatchListResponse? = null
    var liveData: HashMap<String, String>? = null
    /**
     * Filled by addMatchList; bindLiveData changes these same objects in place rather than
     * building new ones.
     */
    val modelList = arrayListOf<DiceModel>()
    var gestureDetector : GestureDetector ?= null
    /**
     * Looks up each model's otpaId in the map and, on a hit, parses the stored string into the
     * live flag, goal counts and a time text. The time text is matchLengthMin when present,
     * otherwise matchTime, otherwise "-". The reordered list is handed to the chat head view,
     * which is skipped while the views are not yet created.
     */
    private fun bindLiveData(liveDataMap: HashMap<String, String>?) {
        val list = modelList
        // Cached so that handleStart can apply data that arrived before the match list and views
        // existed.
        this.liveData = liveDataMap
        list.map { diceModel ->
            var match: Any? = null
            if (liveDataMap != null) {
                val str = liveDataMap[diceModel.otpaId]
                if (str != null) {
                    val result = LiveMatchFirebaseModel.parseFromString(str)
                    val liveMatch = result.liveData
                    diceModel.isLive = result.isPlaying
                    diceModel.awayTeamGoalCount = liveMatch?.matchDetails?.scores?.total?.away
                    diceModel.homeTeamGoalCount = liveMatch?.matchDetails?.scores?.total?.home
                    val matchDetails = liveMatch?.matchDetails
                    diceModel.time = if (liveMatch != null && matchDetails != null && matchDetails.matchLengthMin != null) {
                        matchDetails.matchLengthMin.toString()
                    } else {
                        liveMatch?.matchDetails?.matchTime?.toString() ?: "-"
                    }
                    match = str
                }
            }
            // match stays null when the map is null or has no entry for this otpaId, so a model
            // that dropped out of the feed loses its earlier live flag.
            if (match == null) {
                diceModel.isLive = false
            }
            diceModel
        }.sortedByDescending {
            it.isLive
        }.apply {
            chatheadImg?.setWidgetData(this)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("Utils.LogTag", "ChatHeadService.onCreate()")
    }

    /**
     * Builds and adds the three overlay windows, then wires the drag handling; it runs on the main
     * thread from the network callback, once per response received.
     */
    private fun handleStart() {

        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager


        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        removeView = inflater.inflate(R.layout.remove, null) as RelativeLayout
        val LAYOUT_FLAG: Int
        // TYPE_APPLICATION_OVERLAY is the overlay window type required from Android O onward;
        // older releases use TYPE_PHONE.
        LAYOUT_FLAG = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }

        //Specify the view position
        var mParams = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT)

        // NOT_FOCUSABLE leaves key input to the app underneath, and LAYOUT_NO_LIMITS lets a window
        // sit partly off screen, which the negative x of the snap bounce relies on.
        mParams.gravity = Gravity.TOP or Gravity.LEFT    //Initially view will be added to top-left corner

        removeView!!.visibility = View.GONE

        removeImg = removeView!!.findViewById(R.id.remove_img)

        //Add the view to the window
        windowManager!!.addView(removeView, mParams)

        chatheadView = inflater.inflate(R.layout.chathead, null) as RelativeLayout
        chatheadImg = chatheadView!!.findViewById(R.id.dlv_loading1)

        // Must be filled before any snapping, since resetPosition and the move animations divide
        // or offset by szWindow.x.
        windowManager!!.defaultDisplay.getSize(szWindow)


        mParams = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT)
        //Specify the chat-head position
        mParams.gravity = Gravity.TOP or Gravity.LEFT
        // Starts at the left edge, 100 px from the top, consistent with isLeft starting true.
        mParams.x = 0
        mParams.y = 100
        //Add the view to the window
        windowManager!!.addView(chatheadView, mParams)
        // Live matches are added to modelList before upcoming ones, and any Firebase data cached
        // earlier is replayed onto them right away.
        this.matchesResponse?.data?.let {
            it.live?.let {
                addMatchList(it)
            }
            it.upcoming?.let {
                addMatchList(it)
            }
            liveData?.let {
                bindLiveData(it)
            }
        }
        this.chatheadImg?.apply {
           this@FloatingViewService.gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                    return true
                }
            })
        }
        // Drag the chat head and snap it to the nearest edge on release
        this.chatheadImg?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // An event the detector reports as handled skips the drag logic below.
                if (gestureDetector?.onTouchEvent(event) == true) {
                    return true
                }
                // The window's own params object is read on every event, so each update builds on
                // the position set by the previous move.
                val layoutParams = chatheadView!!.layoutParams as WindowManager.LayoutParams
                val x_cord = event.rawX.toInt()
                val y_cord = event.rawY.toInt()
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        x_init_cord = x_cord
                        y_init_cord = y_cord
                        x_init_margin = layoutParams.x
                        y_init_margin = layoutParams.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Example: down at rawX 300 with window x 0, then a move to rawX 340,
                        // gives x = 0 + (340 - 300) = 40.
                        layoutParams.x = x_init_margin + (x_cord - x_init_cord)
                        layoutParams.y = y_init_margin + (y_cord - y_init_cord)
                        windowManager!!.updateViewLayout(chatheadView, layoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        // The snap side is chosen from the finger's raw x at release, not from the
                        // window's x.
                        resetPosition(x_cord)
                    }
                }
                return true
            }
        })

        //Inflate the message view layout
        txtView = inflater.inflate(R.layout.txt, null) as LinearLayout
        txt1 = txtView!!.findViewById<View>(R.id.txt1) as TextView
        txt_linearlayout = txtView!!.findViewById<View>(R.id.txt_linearlayout) as LinearLayout

        val mParams1 = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT)
        //Specify the message view position
        mParams1.gravity = Gravity.TOP or Gravity.LEFT

        // Make Bhead invisible till we set the message view
        txtView!!.visibility = View.GONE
        //Add the view to the window
        windowManager!!.addView(txtView, mParams1)
    }

    /**
     * Converts each match into a DiceModel, with a missing team name becoming an empty string and
     * the date reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MM yy", then appends the models to
     * modelList. The view only receives them on the next bindLiveData call.
     */
    fun addMatchList(list: List<PLMatch>) {
        list.map { match: PLMatch ->
            DiceModel().apply {
                awayTeamGoalCount = match.awayTeamGoalCount
                awayTeamName = match.awayTeam?.name ?: ""
                homeTeamGoalCount = match.homeTeamGoalCount
                homeTeamName = match.homeTeam?.name ?: ""
                // The string template turns a null matchDateTime into the text "null" before it is
                // parsed.
                matchDateTime = PLUtils.getDate("${match.matchDateTime}", "yyyy-MM-dd HH:mm:ss", "dd MM yy")
                compettionId = match.seasonCompetitionId
                otpaId = match.thirdPartyId
                matchId = match.id
            }
        }.apply {
            modelList.addAll(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Configuration changes can arrive before handleStart has created any window; in that case
        // there is nothing to move.
        if (windowManager == null)
            return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager!!.defaultDisplay.getSize(szWindow)
        } else {
            val w = windowManager!!.defaultDisplay.width
            val h = windowManager!!.defaultDisplay.height
            szWindow.set(w, h)
        }


        val layoutParams = chatheadView!!.layoutParams as WindowManager.LayoutParams


        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("Utils.LogTag", "ChatHeadService.onConfigurationChanged -> landscap")
            txtView?.let { textView ->
                textView.visibility = View.GONE
            }

            // Keeps the chat head's bottom, plus the status bar estimate, inside the new height;
            // with a height of 1080, a view 150 tall, a status bar of 63 and y 1000, 1000 + 213
            // exceeds 1080, so y becomes 867.
            if (layoutParams.y + (chatheadView!!.height + getStatusBarHeight()) > szWindow.y) {
                layoutParams.y = szWindow.y - (chatheadView!!.height + getStatusBarHeight())
                windowManager!!.updateViewLayout(chatheadView, layoutParams)
            }

            // A chat head not at x 0 is treated as right-docked; resetPosition(szWindow.x) always
            // takes the right branch, because szWindow.x is greater than half of itself.
            if (layoutParams.x != 0 && layoutParams.x < szWindow.x) {
                resetPosition(szWindow.x)
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("Utils.LogTag", "ChatHeadService.onConfigurationChanged -> portrait")
            txtView?.let {
                it.visibility = View.GONE
            }

            // In portrait only a chat head beyond the new width is re-snapped; one that is still
            // inside stays where it is.
            if (layoutParams.x > szWindow.x) {
                resetPosition(szWindow.x)
            }
        }

    }


    /**
     * Splits at half the width, with ties going left: on a 1080 px screen a release at x 540 docks
     * left and one at 541 docks right.
     */
    internal fun resetPosition(x_cord_now: Int) {
        if (x_cord_now <= szWindow.x / 2) {
            isLeft = true
            moveToLeft(x_cord_now)
        } else {
            isLeft = false
            moveToRight(x_cord_now)
        }

    }

    //  Method to move the Floating widget view to Left
    private fun moveToLeft(x_cord_now: Int) {
        // Distance from the release point to the right edge, used as the amplitude of the leftward
        // bounce.
        val x = szWindow.x - x_cord_now

        // 500 ms at a 5 ms interval gives about 100 ticks, and the timer is kept in start so
        // onDestroy can cancel it.
        start = object : CountDownTimer(500, 5) {
            var mParams: WindowManager.LayoutParams = chatheadView!!.layoutParams as WindowManager.LayoutParams

            override fun onTick(t: Long) {
                // t counts down the remaining milliseconds, so step rises from 0 to about 100; at
                // t = 250, step = 50.
                val step = (500 - t) / 5

                // The offset is negated, so the chat head swings past the left edge and settles
                // back toward x 0; onFinish then pins it exactly there.
                mParams.x = 0 - bounceValue(step, x.toLong()).toInt()

                windowManager!!.updateViewLayout(chatheadView, mParams)
            }

            override fun onFinish() {
                mParams.x = 0

                windowManager!!.updateViewLayout(chatheadView, mParams)
            }

        }
        start?.start()
    }

    //  Method to move the Floating widget view to Right
    private fun moveToRight(x_cord_now: Int) {

        start = object : CountDownTimer(500, 5) {
            var mParams: WindowManager.LayoutParams = chatheadView!!.layoutParams as WindowManager.LayoutParams

            override fun onTick(t: Long) {
                val step = (500 - t) / 5

                // The right-docked position is szWindow.x minus the view width, and the bounce
                // adds an offset around it that fades out.
                mParams.x = szWindow.x + bounceValue(step, x_cord_now.toLong()).toInt() - chatheadView!!.width

                windowManager!!.updateViewLayout(chatheadView, mParams)
            }

            override fun onFinish() {
                mParams.x = szWindow.x - chatheadView!!.width

                windowManager!!.updateViewLayout(chatheadView, mParams)
            }

        }
        start?.start()
    }

    //  Damped oscillation used for the snap animation
    private fun bounceValue(step: Long, scale: Long): Double {
        // A decaying cosine: step 0 gives the full scale, step 20 gives about -0.01 of it (e^-1.1
        // ≈ 0.333 times cos 1.6 ≈ -0.029), and step 100 gives about -0.0006 of it.
        return scale * Math.exp(-0.055 * step) * Math.cos(step * 0.08)
    }


    //  Method to get status bar height

    internal fun getStatusBarHeight(): Int {
        // Estimates the status bar as 25 dp rounded up to whole pixels; a density of 2.5 gives
        // ceil(62.5) = 63.
        return Math.ceil(25.0 * applicationContext.resources.displayMetrics.density).toInt()
    }


    //  Position the remove view at the bottom center of the window

    internal fun chathead_longclick() {
        Log.d("Utils.LogTag", "Into ChatHeadService.chathead_longclick() ")

        val mParams = removeView!!.layoutParams as WindowManager.LayoutParams
        // Centers the remove view horizontally and places it at the bottom, above the status bar
        // estimate; a width of 1080 and a view 200 wide give x 440.
        mParams.x = (szWindow.x - removeView!!.width) / 2
        mParams.y = szWindow.y - (removeView!!.height + getStatusBarHeight())

        windowManager!!.updateViewLayout(removeView, mParams)
    }

    /**
     * One shared handler and runnable, so a new message can cancel a pending hide before
     * scheduling its own.
     */
    var myHandler = Handler()
    var myRunnable = Runnable { if (txtView != null) txtView!!.visibility = View.GONE }

    /**
     * Shows the text in the bubble beside the chat head for four seconds. The bubble is sized to
     * the chat head's height and half the screen width. When handleStart has not yet created the
     * views, the message is dropped.
     */
    private fun showMsg(sMsg: String) {

        // Display Bhead only if valid txt1View and  chatheadView
        if (txtView != null && chatheadView != null) {
            Log.d("Utils.LogTag", "ChatHeadService.showMsg -> sMsg=$sMsg")
            txt1!!.text = sMsg

            myHandler.removeCallbacks(myRunnable)

            val cparams = chatheadView!!.layoutParams as WindowManager.LayoutParams
            val mParams = txtView!!.layoutParams as WindowManager.LayoutParams

            //Set Height of Bhead equal to ChatHeadView
            val txt_mParams = txt_linearlayout!!.getLayoutParams()
            txt_mParams.height = chatheadView!!.height


            //Set Width of Bhead to fit on the szWindow
            val lparam_txt = txt_linearlayout!!.getLayoutParams()
            lparam_txt.width = szWindow.x / 2


            if (isLeft) {
                //Position Btxt to the right of ChatHead
                mParams.x = cparams.x + chatheadImg!!.width
                mParams.y = cparams.y
                txt_linearlayout!!.setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
            } else {
                //Position Btxt to the left of ChatHead
                mParams.x = cparams.x - szWindow.x / 2
                mParams.y = cparams.y
                txt_linearlayout!!.setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
            }
            txtView!!.visibility = View.VISIBLE
            windowManager!!.updateViewLayout(txtView, mParams)

            //hide Msg after 4 seconds
            myHandler.postDelayed(myRunnable, 4000)
        }
    }

    private var fbRef: DatabaseReference? = null
    /**
     * Receives the whole match node; a missing node is bound as an empty map, which marks every
     * model not live, and a value that is not a HashMap is ignored.
     */
    private val valueEventListener = object :ValueEventListener{
        override fun onDataChange(snapshot: DataSnapshot) {
            System.out.print(snapshot)
            if(snapshot.value != null){
                val result = snapshot.value
                (result as? HashMap<String, String>)?.let {
                    bindLiveData(it)
                }
            }else{
                bindLiveData(hashMapOf())
            }
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }
    /**
     * Every start attaches the Firebase listener and may show a message. Only the first start
     * fetches the matches that lead to the windows being created. Without a message extra, sMsg
     * keeps its previous value.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(fbRef == null){
            fbRef = FirebaseDatabase.getInstance().getReference(PLConstants.MATCH_FIREBASE_PREFIX)
        }
        this.fbRef?.addValueEventListener(valueEventListener)

        Log.d("Utils.LogTag", "ChatHeadService.onStartCommand() -> startId=$startId")
        val extras = intent?.extras
        if (extras != null)
            sMsg = extras.getString("Utils.EXTRA_MSG")

        if (sMsg != null) {
            if (sMsg!!.length > 0) {
                // The first start waits 300 ms before showing the message; if the windows still do
                // not exist then, showMsg shows nothing.
                if (startId == 1) {  //1st run
                    Handler().postDelayed(Runnable { showMsg(sMsg!!) }, 300)
                } else {
                    showMsg(sMsg!!)
                }
            }
        }

        // Later start requests only show messages and return START_NOT_STICKY.
        if (startId == 1) {
            teams()
            return super.onStartCommand(intent, flags, startId)
        } else {
            return Service.START_NOT_STICKY
        }
    }
    private var matchesDisposable: Disposable? = null
    /**
     * Runs the live match request on the io scheduler and delivers the result on the main thread,
     * where the window code in handleStart must run. The disposable is kept so onDestroy can
     * cancel a request still in flight.
     */
    private fun teams() {
        val app = application
        PLAPIRetrofitClient
            .create(app, false)
            .getLiveMatches()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<PlLiveMatchListResponse> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    matchesDisposable = d
                }

                override fun onNext(t: PlLiveMatchListResponse) {
                    this@FloatingViewService.matchesResponse = t
                    handleStart()
                }

                // A failed request leaves nothing to show, so the service stops: onDestroy records
                // the widget as off and tells the settings screen.
                override fun onError(e: Throwable) {
                    stopSelf()
                }
            })
    }
    /**
     * Tears down in a set order: stop the animation and the request, remove whichever windows
     * exist, detach Firebase, then record the widget as disabled and notify listeners.
     */
    override fun onDestroy() {
        try {
            this.start?.cancel()
        }catch (e: Exception){}
        this.matchesDisposable?.dispose()
        this.chatheadView?.let {
            // Each view is only non-null after handleStart, which sets windowManager first, so the
            // non-null assertion holds here.
            windowManager!!.removeView(it)
        }
        this.txtView?.let {
            windowManager!!.removeView(it)
        }

        this.removeView?.let {
            windowManager!!.removeView(it)
        }
        this.fbRef?.removeEventListener(valueEventListener)

        // Stored as disabled and broadcast on every destroy, whether the service stopped after an
        // error or normally.
        PLPreferenceUtil.saveLiveWidgetEnable(baseContext, false)
        val intent = Intent("LIVE_WIDGET_STOP")
        intent.putExtra("LIVE_WIDGET_STOP", true)

        this.applicationContext.sendBroadcast(intent)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.d("Utils.LogTag", "ChatHeadService.onBind()")
        return null
    }
}
