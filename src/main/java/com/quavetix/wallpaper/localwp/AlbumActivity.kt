/*
 * Shows the device's local media as a grid of albums, lets the user choose one item, and either
 * returns its file path or passes the item on to another route. albumType, selectFile and
 * maxFileSize come from the launching intent and decide which media loads and what confirming
 * does. initObservers asks AlbumViewModel to load the albums, and onGroupsChanged fills both the
 * adapter and groupEntries, which the album popup reads. Selection is kept in selectedItem
 * together with each bean's isSelected flag, and both the grid check icon and the preview overlay
 * update them. Confirming from either screen goes through uploadClickListener.
 */
package com.quavetix.wallpaper.localwp

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.ActivityAlbumFakeBinding
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.hide
import com.blizzard.tool.base.ext.setShapeBackground
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.base.ui.GridSpaceDecoration
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.details.view.VideoPlayView
import java.io.File
import unnamed.CropTransform
import unnamed.DensityUtil
import unnamed.DeviceBrandChecker
import unnamed.ErrorLogger
import unnamed.EventBus2
import unnamed.ImageLoader
import unnamed.QualityTransform
import unnamed.RoundCornerTransform
import unnamed.SettingsStore
import unnamed.StatusBarUtils

@Route(path = "/fake/album")
class AlbumActivity : AbstractActivity<ActivityAlbumFakeBinding>() {
    /**
     * The value 2 hides the duration badge and previews a still image; any other value is treated
     * as video, which gets a formatted duration and is played in the preview.
     */
    @kotlin.jvm.JvmField
    @Autowired()
    var albumType = 1

    /**
     * When true, confirming posts the chosen file path over EventBus2 and closes this screen; when
     * false, confirming routes the bean to /fake/localSet and keeps this screen open.
     */
    @kotlin.jvm.JvmField
    @Autowired()
    var selectFile = false

    /**
     * This byte limit is checked only when selectFile is true; the default Long.MAX_VALUE lets a
     * file of any size through.
     */
    @kotlin.jvm.JvmField
    @Autowired()
    var maxFileSize: Long = Long.MAX_VALUE

    /**
     * Kept so that tapping the album name while the popup is showing does not open a second popup.
     */
    private var popupView: AlbumPopupView? = null

    /**
     * Pairs of album name and items, in the order the view model delivered them; the popup indexes
     * into this list, so currentTabIndex is a position here.
     */
    private val groupEntries = ArrayList<Map.Entry<String, ArrayList<RecordsBean>>>()

    /**
     * Album chosen in the popup; onGroupsChanged compares it with lastTabIndex to decide between
     * replacing the grid data and appending to it.
     */
    private var currentTabIndex = 0

    private lateinit var mAdapter: BaseQuickAdapter<RecordsBean, BaseViewHolder>

    private val viewModel: AlbumViewModel by viewModels()

    /** 当前选中的素材 */
    private var selectedItem: RecordsBean? = null

    /** 上一次加载的相册下标 */
    private var lastTabIndex = 0

    /**
     * Null whenever the preview is closed or the activity is paused; showPreview creates a new one
     * when needed.
     */
    private var videoPlayView: VideoPlayView? = null

    /**
     * 动态更新预览页上传按钮状态
     * @param enable true 红底白字“下一步”，false 灰底“请选择照片”
     */
    private fun updateUploadButton(enable: Boolean) {
        if (enable) {
            setShapeBackground(binding.tvUpload, "#BF4444", "16", "16", "16", "16")
            binding.tvUpload.setTextColor(Color.parseColor("#ffffff"))
            binding.ivPreviewSelect.setImageResource(R.drawable.fake_selfmade_pic_sel)
            binding.tvUpload.text = "下一步"
        } else {
            binding.tvUpload.setTextColor(Color.parseColor("#000000"))
            setShapeBackground(binding.tvUpload, "#DBE0EA", "16", "16", "16", "16")
            binding.ivPreviewSelect.setImageResource(R.drawable.fake_selfmade_preview_unsel)
            // uploadClickListener checks tvUpload for exactly this label, so changing the disabled
            // wording must be matched there.
            binding.tvUpload.text = "请选择照片"
        }
    }

    /**
     * Styles the bottom bar of the grid screen: when an item is chosen, tvSelect turns red and
     * tvPreview turns dark; otherwise both are greyed out. uploadClickListener does not check
     * tvSelect's label.
     */
    private fun updateNextButton(enable: Boolean) {
        if (enable) {
            binding.tvPreview.setTextColor(Color.parseColor("#000000"))
            binding.tvSelect.setTextColor(Color.parseColor("#ffffff"))
            binding.tvSelect.text = "下一步"
            setShapeBackground(binding.tvSelect, "#BF4444", "16", "16", "16", "16")
        } else {
            binding.tvPreview.setTextColor(Color.parseColor("#4d000000"))
            binding.tvSelect.setTextColor(Color.parseColor("#000000"))
            setShapeBackground(binding.tvSelect, "#DBE0EA", "16", "16", "16", "16")
            binding.tvSelect.setText("请选择照片")
        }
    }

    /**
     * Builds the four-column grid: tapping a cell opens the preview, and tapping its check icon
     * toggles selection in place.
     */
    private fun initAdapter() {
        mAdapter = object : BaseQuickAdapter<RecordsBean, BaseViewHolder>(R.layout.adapter_lazy_location) {
            override fun convert(holder: BaseViewHolder, item: RecordsBean) {
                // Images have no length, so their duration badge is hidden instead of filled in.
                if (albumType == 2) {
                    holder.setGone(R.id.ll_video_duration, true)
                } else {
                    holder.setText(R.id.tv_duration, formatDuration(item.duration))
                }
                holder.setImageResource(
                    R.id.iv_select,
                    if (item.isSelected) R.drawable.fake_selfmade_pic_sel else R.drawable.selfmade_pic_unsel
                )

                val selectView: View = holder.getView(R.id.iv_select)
                // Single-choice toggle: the previous selection is cleared before the tapped bean's
                // flag is flipped. Tapping the bean that is already selected clears it and leaves
                // selectedItem null. A full refresh follows because the cell that was selected
                // before can be anywhere in the grid.
                selectView.setOnClickListener { v ->
                    if (holder.adapterPosition >= 0 && holder.adapterPosition < mAdapter.data.size) {
                        val entity: RecordsBean = mAdapter.data.get(holder.adapterPosition)

                        val newSelected = !entity.isSelected
                        if (selectedItem != null) selectedItem!!.setSelected(false)
                        entity.setSelected(newSelected)

                        selectedItem = if (newSelected) entity else null
                        // 刷新适配器
                        mAdapter.notifyDataSetChanged()
                        // This is true only while a bean is still selected after the toggle.
                        val enable: Boolean = selectedItem != null && selectedItem!!.isSelected
                        updateNextButton(enable)
                    }
                }
                ImageLoader.with(this@AlbumActivity)
                    .load(item.sourceUrlSmall)
                    .error(R.mipmap.ic_launcher)
                    .applyOptions(QualityTransform().transform(CropTransform(), RoundCornerTransform(DensityUtil.dp2px(16f))))
                    .into(holder.getView<ImageView>(R.id.iv_item_img))
            }

            // Turns milliseconds into mm:ss, or into hh:mm:ss once an hour is reached, padding
            // each field to two digits. For example, 3,725,000 ms gives 3725 s, which is 1 hour
            // with a remainder of 125 s, so 2 minutes and 5 seconds: "01:02:05". 65,000 ms gives
            // "01:05".
            private fun formatDuration(duration: Long): String {
                val totalSeconds = duration.toInt() / 1000
                val hours = totalSeconds / 3600
                val remainder = totalSeconds % 3600
                val minutes = remainder / 60
                val seconds = remainder % 60
                if (hours <= 0) {
                    return "${if (minutes < 10) "0$minutes" else minutes}:${if (seconds < 10) "0$seconds" else seconds}"
                }
                return "${if (hours < 10) "0$hours" else hours}:" +
                    "${if (minutes < 10) "0$minutes" else minutes}:" +
                    "${if (seconds < 10) "0$seconds" else seconds}"
            }
        }

        // The span count of 4 must match the one passed to GridSpaceDecoration, or the spacing
        // will not line up with the columns.
        binding.rvAlbum.layoutManager = GridLayoutManager(this, 4)
        binding.rvAlbum.addItemDecoration(
            GridSpaceDecoration(
                4,
                binding.rvAlbum.context.getResources().getDimension(R.dimen.base_dp_4).toInt(),
                binding.rvAlbum.context.getResources().getDimension(R.dimen.base_dp_6).toInt(),
                binding.rvAlbum.context.getResources().getDimension(R.dimen.base_dp_12).toInt()
            )
        )
        binding.rvAlbum.setAdapter(mAdapter)

        // Opening the preview does not change which item is selected.
        mAdapter.setOnItemClickListener { _, _, position ->
            val entity: RecordsBean = mAdapter.data.get(position)
            showPreview(entity)
        }
    }

    /**
     * The popup is rebuilt from the current groupEntries on every tap, so it lists the newest
     * albums. Choosing an album shows its items at once and stores its index in currentTabIndex,
     * which the next onGroupsChanged compares with lastTabIndex.
     */
    private fun initPopup() {
        binding.tvAlbumName.setOnClickListener { v ->
            if (groupEntries.isEmpty()) return@setOnClickListener
            if (popupView != null && popupView!!.isShowing()) return@setOnClickListener

            popupView = AlbumPopupView(this, groupEntries) { index: Int ->
                currentTabIndex = index
                val selected: java.util.ArrayList<RecordsBean> = groupEntries.get(index).value
                mAdapter.setList(selected)
                binding.tvAlbumName.text = groupEntries.get(index).key
            }
            popupView!!.showAsDropDown(binding.rlToolbar)
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarDarkText(this, false)
        // Swaps in a different back icon for both screens when the device is not the target brand
        // and nature mode is on.
        if (!DeviceBrandChecker.isTargetBrand() && SettingsStore.isNatureMode()) {
            binding.ivBack.setImageResource(R.drawable.ic_sys_back_nature)
            binding.ivPreviewBack.setImageResource(R.drawable.ic_sys_back_nature)
        }
        binding.ivBack.setOnClickListener { v: View? ->
            onBackPressed()
        }
        initAdapter()
        initPopup()

        // tvSelect shares this listener with tvUpload in the preview; the listener tells the two
        // apart by the view it is passed.
        binding.tvSelect.setOnClickListener(uploadClickListener)
        binding.tvPreview.setOnClickListener {
            if (selectedItem == null) {
                ToastUtils.showShort("请选择素材")
                return@setOnClickListener
            } else {
                showPreview(selectedItem!!)
            }
        }
        // The screen starts with the confirm button disabled because nothing is selected yet.
        updateNextButton(false)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAlbumFakeBinding {
        return ActivityAlbumFakeBinding.inflate(inflater)
    }

    /**
     * Registers the observer and then asks the view model to load media of albumType; every group
     * list it emits goes to onGroupsChanged.
     */
    override fun initObservers() {
        viewModel.groupsLiveData().observe(this, Observer { groups: List<Map.Entry<String, ArrayList<RecordsBean>>> ->
            onGroupsChanged(groups)
        })
        viewModel.loadAlbum(albumType)
    }

    /**
     * For tvUpload, the disabled label blocks the action. Otherwise the selected bean decides what
     * happens: with selectFile, its local file is checked against maxFileSize and its path is
     * posted back; without it, the bean is serialized into the route to /fake/localSet.
     */
    private val uploadClickListener = View.OnClickListener { v: View? ->
        if (selectedItem == null) {
            ToastUtils.showShort("请选择素材")
        }
        if (v == binding.tvUpload) {
            if (binding.tvUpload.getText().contains("请选择照片")) {
                ToastUtils.showShort("请选择素材")
                return@OnClickListener
            }
        }
        if (selectedItem == null) {
            return@OnClickListener
        }

        if (!selectedItem!!.isSelected) {
            ToastUtils.showShort("请选择素材")
        } else if (selectFile) {
            // sourceUrl is used as a local file path here; if no file exists at that path, the tap
            // does nothing.
            val imgFile: File = File(selectedItem!!.sourceUrl)
            if (imgFile.exists()) {
                if (imgFile.length() > maxFileSize) {
                    // The limit is shown in whole megabytes using integer division; for example,
                    // 5,242,880 bytes shows 5 and 5,000,000 bytes shows 4.
                    ToastUtils.showShort("图片超过" + maxFileSize / 1024 / 1024 + "M无法上传")
                } else {
                    // Subscribers listen on the "filePath" key to receive the chosen path.
                    EventBus2.post("filePath", selectedItem!!.sourceUrl)
                    finish()
                }
            }
        } else {
            ARouter.getInstance()
                .build("/fake/localSet")
                .withInt("albumType", albumType)
                .withSerializable("entity", selectedItem)
                .navigation()
        }
    }

    /**
     * Runs on every emission of the group list. If the chosen album has changed since the last
     * emission, the grid is replaced with that album. Otherwise, only the items beyond the
     * adapter's current size are appended, so growing the same album does not reset the list. Both
     * paths refresh groupEntries for the popup and then hide the loading view.
     */
    private fun onGroupsChanged(groups: List<Map.Entry<String, ArrayList<RecordsBean>>>) {
        // 相册已切换，整体替换列表数据
        if (currentTabIndex != lastTabIndex) {
            // The stored index can be past the end of a shorter new list; then the grid keeps its
            // old data, but groupEntries is still replaced.
            if (groups.size > currentTabIndex) {
                val selected: ArrayList<RecordsBean> = groups.get(currentTabIndex).value
                binding.tvAlbumName.setText(groups.get(currentTabIndex).key)
                mAdapter.setList(selected)
            }

            groupEntries.clear()
            groupEntries.addAll(groups)

            // Once the indices match, later emissions for this album only append.
            lastTabIndex = currentTabIndex
        } else {
            // 同一相册，只追加新增的数据
            if (groups.size > currentTabIndex) {
                val allList = groups.get(currentTabIndex).value
                // For example, if the adapter holds 40 items and the album now has 55, subList(40,
                // 55) appends items 40 to 54.
                val moreItems = allList.subList(mAdapter.data.size, allList.size)
                mAdapter.addData(moreItems)
            }

            // 更新 groupEntries
            groupEntries.clear()
            groupEntries.addAll(groups)
        }

        hide(binding.viewLoading)
    }

    /**
     * Hides the grid (clContent stays laid out as INVISIBLE) and shows the preview overlay. It
     * then sets the preview buttons from the bean's selection and rebinds the back, select and
     * upload listeners to this bean on every call.
     */
    private fun showPreview(entity: RecordsBean) {
        if (videoPlayView == null) {
            videoPlayView = VideoPlayView(this)
        }

        binding.clPreview.setVisibility(View.VISIBLE)
        binding.clContent.setVisibility(View.INVISIBLE)

        binding.tvPreviewTitle.text = entity.title
        updateUploadButton(entity.isSelected)

        // Closing the preview releases and drops the player, the same as onBackPressed does.
        binding.ivPreviewBack.setOnClickListener { v ->
            binding.clPreview.setVisibility(View.GONE)
            binding.clContent.setVisibility(View.VISIBLE)

            videoPlayView?.releasePlayer()
            videoPlayView = null
        }

        // Uses the same single-choice toggle as the grid's check icon; the adapter refresh keeps
        // the grid icons in step with the preview.
        binding.ivPreviewSelect.setOnClickListener { v ->
            val newSelected = !entity.isSelected
            if (selectedItem != null) selectedItem!!.setSelected(false)
            entity.setSelected(newSelected)

            selectedItem = if (newSelected) entity else null
            updateUploadButton(entity.isSelected)

            val enable: Boolean = selectedItem != null && selectedItem!!.isSelected
            updateNextButton(enable)
            // 刷新适配器
            mAdapter.notifyDataSetChanged()
        }

        binding.tvUpload.setOnClickListener(uploadClickListener)
        showMedia(entity)
    }

    /**
     * With albumType 2, the full image is shown. Otherwise, the small cover sits over the video
     * container until playback reports a first frame or the end of buffering. The player is wired
     * up only if showPreview has created it.
     */
    fun showMedia(entity: RecordsBean) {
        if (albumType == 2) {
            binding.ivPreviewImage.setVisibility(View.VISIBLE)
            binding.clVideo.setVisibility(View.GONE)

            ImageLoader.with(this)
                .load(entity.sourceUrl)
                .placeholder(R.drawable.bg_detail_loading)
                .error(R.drawable.bg_detail_loading)
                .into(binding.ivPreviewImage)
        } else {
            binding.clVideo.setVisibility(View.VISIBLE)
            binding.ivPreviewImage.setVisibility(View.GONE)
            // 显示视频封面
            binding.ivVideoCover.setVisibility(View.VISIBLE)

            ImageLoader.with(this)
                .load(entity.sourceUrlSmall)
                .placeholder(R.drawable.bg_detail_loading)
                .error(R.drawable.bg_detail_loading)
                .into(binding.ivVideoCover)
        }

        val playView = videoPlayView
        if (playView != null) {
            // Buffering and audio events show the progress bar; the first frame, the end of
            // buffering, rotation or an error hide it or the cover.
            playView.setOnVideoStateListener(object : VideoPlayView.VideoStateListener {
                override fun onLocked() {
                }

                override fun onUnlocked() {
                }

                override fun onBufferingStart(duration: Int) {
                    binding.pbVideoLoading.setVisibility(View.VISIBLE)
                }

                override fun onBufferingEnd(duration: Int) {
                    binding.ivVideoCover.setVisibility(View.GONE)
                    binding.pbVideoLoading.setVisibility(View.GONE)
                }

                override fun onVideoRotation(rotation: Int) {
                    binding.pbVideoLoading.setVisibility(View.GONE)
                }

                override fun onFirstFrame(duration: Int) {
                    binding.ivVideoCover.setVisibility(View.GONE)
                }

                override fun onError(errCode: Int, errMsg: String) {
                    ErrorLogger.log("$errMsg:$errCode")
                    binding.pbVideoLoading.setVisibility(View.GONE)
                }

                override fun onAudioRender(duration: Int) {
                    binding.pbVideoLoading.setVisibility(View.VISIBLE)
                }
            })

            // Clearing the container first keeps a reused player from being added twice, since a
            // view can have only one parent.
            binding.viewVideoItemVideoParent.removeAllViews()
            binding.viewVideoItemVideoParent.addView(playView)

            // Playback is unlocked only once loading has finished.
            playView.setLoadCompleteListener {
                playView.unlockPlayback()
            }

            playView.bindRecord(entity, 0)
        }
    }

    /**
     * While the preview is open, back only closes it and releases the player; otherwise the
     * default behaviour applies.
     */
    override fun onBackPressed() {
        if (binding.clPreview.visibility == View.VISIBLE) {
            binding.clPreview.setVisibility(View.GONE)
            binding.clContent.setVisibility(View.VISIBLE)
            videoPlayView?.releasePlayer()
            videoPlayView = null
            return
        }
        super.onBackPressed()
    }

    /**
     * Releasing the player here is why onResume has to rebuild the preview.
     */
    public override fun onPause() {
        super.onPause()
        videoPlayView?.releasePlayer()
        videoPlayView = null
    }

    public override fun onResume() {
        super.onResume()
        // Only the selected bean is restored, and only if the preview overlay was still showing
        // when the activity was paused.
        if (selectedItem != null && binding.clPreview.visibility == View.VISIBLE) {
            showPreview(selectedItem!!)
        }
    }
}
