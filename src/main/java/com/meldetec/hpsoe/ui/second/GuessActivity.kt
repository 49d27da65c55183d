/*
 * Runs a picture quiz: the category comes from the launching intent's "type" extra, and questions
 * for that category are loaded on a background thread and turned into quiz items. The screen then
 * shows the item at pos with its image and answer options. The previous, next and correct-answer
 * handlers move pos within 0..maxPos and call loadData again. The tip button opens a detail view
 * for the current item.
 */
package com.meldetec.hpsoe.ui.second

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.meldetec.hpsoe.R
import com.meldetec.hpsoe.ad.AdActivity
import com.meldetec.hpsoe.adapter.GuessAdapter
import com.meldetec.hpsoe.common.DetailActivity
import com.meldetec.hpsoe.model.DataModel
import com.meldetec.hpsoe.model.GuessModel
import com.meldetec.hpsoe.util.SQLdm
import com.meldetec.hpsoe.util.Util
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlin.concurrent.thread
import org.jetbrains.anko.internals.AnkoInternals

class GuessActivity : AdActivity() {
    /**
     * Category from the intent. It is read by initData's thread, so init must set it before
     * initList runs.
     */
    var type = -1
    /**
     * A missing "title" extra becomes the text "null" through Kotlin's nullable toString. For
     * category 0, the title is also the query key.
     */
    private var title = ""
    /**
     * Last valid index into models, set to models.size - 1 after loading. For example, 5 items
     * give maxPos 4.
     */
    var maxPos = 0
    /**
     * Index of the shown item. The navigation handlers keep it between 0 and maxPos.
     */
    var pos = 0
    /**
     * Item currently on screen. loadData sets it, and the tip button and answer check read it.
     */
    var model: GuessModel? = null
    var models: MutableList<GuessModel> = mutableListOf()
    var datamodels: MutableList<DataModel> = mutableListOf()
    private var guessAdapter = GuessAdapter()
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        // The title has to be stored before initData reads it on its thread.
        title = (intent.getStringExtra("title") as String?).toString()
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(title)
        type = intent.getIntExtra("type", -1)
        // Step back one item, stopping at the first one with a toast.
        findViewById<QMUIAlphaTextView>(R.id.pre).setOnClickListener {
            if (pos == 0) {
                Toast.makeText(this, "已经是第一个了", Toast.LENGTH_SHORT).show()
            } else {
                pos -= 1
                loadData()
            }
        }
        // Step forward one item, stopping at maxPos with a toast.
        findViewById<QMUIAlphaTextView>(R.id.next).setOnClickListener {
            if (pos == maxPos) {
                Toast.makeText(this, "已经是最后一个了", Toast.LENGTH_SHORT).show()
            } else {
                pos += 1
                loadData()
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.tip).setOnClickListener {
            DetailActivity.showDetail(mActivity, model?.mDataModel)
        }
        initList()
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.list2).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.list2).adapter = guessAdapter
        // An answer is correct when the tapped row index equals the current item's
        // mAddGuessModel.pos. For example, tapping row 2 when pos is 2 counts as correct. A null
        // model or answer always counts as wrong.
        guessAdapter.setOnItemClickListener { adapter, view, position ->
            if (model?.mAddGuessModel != null && model!!.mAddGuessModel!!.pos == position) {
                QMUIDialog.MessageDialogBuilder(mActivity)
                    .setTitle("Tip：")
                    .setMessage("猜对了，是否进入下一个？")
                    .addAction("取消") { dialog, index ->
                        dialog.dismiss()
                    }
                    .addAction("确定") { dialog, index ->
                        if (pos == maxPos) {
                            Toast.makeText(this, "已经是最后一个了", Toast.LENGTH_SHORT).show()
                        } else {
                            pos += 1
                            loadData()
                        }
                        dialog.dismiss()
                    }.show()
            } else {
                Toast.makeText(this, "您答错了", Toast.LENGTH_SHORT).show()
            }

        }
        // initData runs last, after the adapter and click handler exist, so the first loadData has
        // somewhere to show options.
        initData()
    }

    fun loadData() {
        // Shows nothing when there is no question at pos (an empty query or an unknown type). The
        // current item needs a non-null mAddGuessModel; otherwise the !! throws.
        model = models.getOrNull(pos) ?: return
        Glide.with(mActivity)
            .load(model?.img)
            .into(findViewById<QMUIRadiusImageView2>(R.id.img))
        // models[pos] is the same object just stored in model. The options list becomes the
        // adapter's rows.
        guessAdapter.setNewInstance(models[pos].mAddGuessModel!!.options)
    }

    private fun initData() {
        showLoading("加载中")
        // Query the questions for the chosen category off the main thread; the views change on
        // the UI thread.
        thread {
            when (type) {
                0 -> {
                    runOnUiThread {
                        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("猜剧情")
                        findViewById<TextView>(R.id.tv2).setText("根据图片猜猜是什么剧情？")
                    }
                    // Category 0 looks up rows by the title passed at launch.
                    datamodels = SQLdm.queryHomeList(title)
                }
                1 -> {
                    runOnUiThread {
                        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("猜角色")
                        findViewById<TextView>(R.id.tv2).setText("根据图片猜猜该部电影下列哪个影星主演的？")
                    }
                    // Uses rows 20 through 99 of the full query, so the query has to return at
                    // least 100 rows or subList throws.
                    datamodels = SQLdm.queryData().subList(20, 100)
                }
                2 -> {
                    runOnUiThread {
                        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("美剧答题")
                        findViewById<TextView>(R.id.tv2).setText("猜猜上面图片是哪部电视剧？")
                    }
                    datamodels = SQLdm.queryDrama()
                }
                3 -> {
                    runOnUiThread {
                        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("猜类型")
                        findViewById<TextView>(R.id.tv2).setText("根据图片猜猜该电影属于什么类型？")
                    }
                    datamodels = SQLdm.queryDataType()
                }
            }
            // An unmatched type leaves datamodels as it was before this call, an empty list. It is
            // passed to getGuess together with the type.
            models = Util.getGuess(datamodels, type)
            maxPos = models.size - 1
            // models and maxPos are written on the background thread and only read after this
            // posts back to the UI thread.
            runOnUiThread {
                hideLoading()
                loadData()
            }
        }
    }

    override fun getContentViewId() = R.layout.activity_guess

    companion object {
        /**
         * Starts the quiz without a title. A null context does nothing.
         */
        fun show(context: Context?, type: Int) {
            if (context != null) {
                AnkoInternals.internalStartActivity(
                    context, GuessActivity::class.java, arrayOf("type" to type)
                )
            }
        }

        /**
         * Same as the other overload, but also passes the title that category 0 queries by.
         */
        fun show(context: Context?, title: String, type: Int) {
            if (context != null) {
                AnkoInternals.internalStartActivity(
                    context, GuessActivity::class.java, arrayOf("title" to title, "type" to type)
                )
            }
        }
    }
}
