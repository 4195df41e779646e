/*
 * Builds a text-to-image prompt screen where the user types a prompt or taps suggested keywords,
 * then picks one size and one style from grids. AIViewModel supplies the keyword list and a config
 * holding the size and style lists. Those lists back the adapters by reference and are refilled in
 * place, while two selected indexes mark the highlighted entries. The generate button checks the
 * input and the VIP state, may show a dialog and an ad, then routes to the result page. Bus events
 * refresh the button label and, after a successful creation, clear the prompt and reset both
 * selections.
 */
package com.quavetix.wallpaper.ai

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FakeFragmentText2ImgBinding
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.ext.setRoundBackground
import com.blizzard.tool.base.fragment.AbstractFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.tools.base.ui.GridSpaceDecoration
import com.wk.ai.model.AIViewModel
import com.wk.ai.model.bean.ResolutionBean
import com.wk.ai.model.bean.StyleBean
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler
import unnamed.AdCallback2
import unnamed.AdInfo2
import unnamed.AdListener2
import unnamed.Analytics2
import unnamed.ConfigStore
import unnamed.EventBus2
import unnamed.NameCache

@Route(
    path = "/fake/text2Img",
)
class FakeText2ImgFragment : AbstractFragment<FakeFragmentText2ImgBinding>() {

    private val viewModel by viewModels<AIViewModel>()
    /**
     * These three lists are passed to the adapters by reference, so initData refills them in place
     * and then notifies the adapter instead of replacing them.
     */
    private val keywords: MutableList<String> = mutableListOf()
    private val sizes: MutableList<ResolutionBean> = mutableListOf()
    private val styles: MutableList<StyleBean> = mutableListOf()

    /**
     * Index into sizes, compared with adapterPosition during binding to pick the highlight; reset
     * to 0 after a successful creation.
     */
    private var selectedSizeIndex = 0
    private var selectedStyleIndex = 0
    /**
     * Holds at most one ad at a time: any earlier handler is destroyed before a new one is built,
     * and the current one is destroyed with the view.
     */
    private var adHandler: XYAdHandler? = null

    /**
     * Assigned in initView; the initData observers call notifyDataSetChanged on these, so initView
     * must have run before any data arrives.
     */
    private lateinit var mKeywordAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mSizeAdapter: BaseQuickAdapter<ResolutionBean, BaseViewHolder>
    private lateinit var mStyleAdapter: BaseQuickAdapter<StyleBean, BaseViewHolder>

    /**
     * Shows the raw length of the input after every edit, so spaces count here even though the
     * prompt that is sent is trimmed.
     */
    private fun addInputCounter() {
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.tvCount.setText("${binding.etInput.text.length}")
            }
        })
    }

    private fun initKeyword() {
        mKeywordAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.fake_ai_item_keyword,
            keywords
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_keyword, item)
            }
        }
        // Appends the tapped keyword to the prompt, capped at 90 characters
        mKeywordAdapter.setOnItemClickListener { adapter, view, position ->
            val current = binding.etInput.text.toString().trim()
            // A full-width comma joins keywords, so typing "cat" and then tapping "sunset" gives
            // "cat，sunset", while an empty input takes the keyword alone.
            val separator = if (current.isEmpty()) "" else "，"
            var newText = current + separator + keywords[position]
            // The cut keeps the first 90 UTF-16 units, so a long keyword can be cut partway; for
            // example, 85 characters plus a comma and a 10-character keyword gives 96, trimmed to
            // 90.
            if (newText.length > 90) newText = newText.substring(0, 90)
            binding.etInput.setText(newText)
            // Moves the cursor to the end, after setText has replaced the text.
            binding.etInput.setSelection(newText.length)
        }
        binding.rvKeyword.adapter = mKeywordAdapter
        // Rows wrap, so keyword chips of different widths flow onto new lines.
        val layoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }
        binding.rvKeyword.layoutManager = layoutManager
    }

    private fun initSizeAdapter() {
        mSizeAdapter = object : BaseQuickAdapter<ResolutionBean, BaseViewHolder>(
            R.layout.ai_item_size,
            sizes
        ) {
            // The ratio is written into the bean while binding, so positions 0 to 2 get 1, 0.75
            // and 1.34 only once their row is bound. Positions from 3 on keep the ratio they
            // arrived with, and navigateToResult sends whatever the bean holds.
            override fun convert(holder: BaseViewHolder, item: ResolutionBean) {
                // The first three sizes get fixed aspect ratios
                if (holder.adapterPosition == 0) {
                    item.ratio = 1f
                } else if (holder.adapterPosition == 1) {
                    item.ratio = 0.75f
                } else if (holder.adapterPosition == 2) {
                    item.ratio = 1.34f
                }
                holder.setText(R.id.tv_size, item.desc)
                val tvSize = holder.getView<View>(R.id.tv_size)
                // Only the selected row gets the orange rounded background and white text; each
                // other row is repainted grey with black text.
                if (holder.adapterPosition == selectedSizeIndex) {
                    holder.setTextColor(R.id.tv_size, Color.parseColor("#ffffff"))
                    tvSize.setRoundBackground("#FE3C03", "36", "36", "36", "36")
                } else {
                    holder.setTextColor(R.id.tv_size, Color.parseColor("#000000"))
                    tvSize.setRoundBackground("#F3F3F3", "36", "36", "36", "36")
                }
            }
        }
        // A tap stores the new index and rebinds every row, so the old highlight is cleared and
        // the new one drawn.
        mSizeAdapter.setOnItemClickListener { adapter, view, position ->
            selectedSizeIndex = position
            adapter.notifyDataSetChanged()
        }
        binding.rvSize.adapter = mSizeAdapter
        // Three columns, with the decoration spacing items by the 8dp and 12dp dimensions.
        binding.rvSize.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvSize.addItemDecoration(
            GridSpaceDecoration(
                3,
                binding.rvSize.context.resources.getDimension(R.dimen.base_dp_8).toInt(),
                binding.rvSize.context.resources.getDimension(R.dimen.base_dp_8)
                    .toInt(),
                binding.rvSize.context.resources.getDimension(R.dimen.base_dp_12)
                    .toInt(),
            )
        )
    }

    private fun initStyleAdapter() {
        mStyleAdapter = object : BaseQuickAdapter<StyleBean, BaseViewHolder>(
            R.layout.fake_ai_item_style,
            styles
        ) {
            override fun convert(holder: BaseViewHolder, item: StyleBean) {
                // A non-zero imageRes is kept. Otherwise the icon is mapped from the style type,
                // and any type not listed falls back to the wash-painting icon.
                val drawable =
                    if (item.imageRes != 0) item.imageRes else when (item.type) {
                        "WATERCOLOUR" -> R.drawable.icon_ai_style_watercolour
                        "PAPER_CUT_STYLE" -> R.drawable.icon_ai_style_paper_cut_style
                        "CONCEPT_ART" -> R.drawable.icon_ai_style_concept_art
                        "ILLUSTRATION" -> R.drawable.icon_ai_style_illustration
                        "OIL_PAINTING" -> R.drawable.icon_ai_style_oil_painting
                        "THICK_PAINT_STYLE" -> R.drawable.icon_ai_style_thick_paint_style
                        "PORTRAITURE" -> R.drawable.icon_ai_style_portraiture
                        "MONSTER_STYLE" -> R.drawable.icon_ai_style_monster_style
                        "REALISTIC_STYLE" -> R.drawable.icon_ai_style_realistic_style
                        "DARK_STYLE" -> R.drawable.icon_ai_style_dark_style
                        "CYBERPUNK" -> R.drawable.icon_ai_style_cyberpunk
                        "JAPANESE_ANIME" -> R.drawable.icon_ai_style_japanese_anime
                        "STYLE_25D" -> R.drawable.icon_ai_style_style_25d
                        "BLACK_WHITE_SKETCH" -> R.drawable.icon_ai_style_black_white_sketch
                        "SCI_FI_STYLE" -> R.drawable.icon_ai_style_sci_fi_style
                        "IMPRESSIONISM" -> R.drawable.icon_ai_style_impressionism
                        "WASH_PAINTING" -> R.drawable.icon_ai_style_wash_painting
                        "GAME_CARTOON_DRAWING" -> R.drawable.icon_ai_style_game_cartoon_drawing
                        else -> R.drawable.icon_ai_style_wash_painting
                    }
                // The chosen icon is stored back into the bean, so later binds skip the mapping
                // and navigateToResult can pass it on.
                item.imageRes = drawable
                holder.setText(R.id.tv_style, item.desc)
                if (holder.adapterPosition == selectedStyleIndex) {
                    holder.setTextColor(R.id.tv_style, Color.parseColor("#ffffff"))
                    holder.itemView.setRoundBackground("#FE3C03", "36", "36", "36", "36")
                } else {
                    holder.setTextColor(R.id.tv_style, Color.parseColor("#000000"))
                    holder.itemView.setRoundBackground("#F3F3F3", "36", "36", "36", "36")
                }
            }
        }
        // Same pattern as the size grid: store the index, then rebind all rows to move the
        // highlight.
        mStyleAdapter.setOnItemClickListener { adapter, view, position ->
            selectedStyleIndex = position
            mStyleAdapter.notifyDataSetChanged()
        }
        binding.rvStyle.adapter = mStyleAdapter
        binding.rvStyle.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvStyle.addItemDecoration(
            GridSpaceDecoration(
                3,
                binding.rvStyle.context.resources.getDimension(R.dimen.base_dp_9)
                    .toInt(),
                binding.rvStyle.context.resources.getDimension(R.dimen.base_dp_9)
                    .toInt(),
                binding.rvStyle.context.resources.getDimension(R.dimen.base_dp_12)
                    .toInt(),
            )
        )
    }

    /**
     * Sets the label from the VIP flag and the stored creation count, then replaces the click
     * listener. Calling this again after a VIP or creation event rebuilds both.
     */
    private fun updateGenerateButton() {
        if (NameCache.isVip()) {
            binding.tvGenerate.text = "一键生成"
        } else {
            val count = ConfigStore.getInt("COUNT_OF_AI_CREATE")
            if (count > 0) {
                binding.tvGenerate.text = "一键生成"
            } else {
                binding.tvGenerate.text = "一键生成(免费试用1次)"
            }
        }
        binding.btnGenerate.setOnClickListener {
            Analytics2.trackClick("AI创作", "一键生成")
            Analytics2.trackEvent("AI创作", "文生图_点击生成")
            val trimmed = binding.etInput.text.toString().trim()
            // The checks run in this order: missing config first, then an empty trimmed prompt.
            // This guards navigateToResult, which indexes both lists.
            if (sizes.isEmpty() || styles.isEmpty()) {
                ToastUtils.showShort("配置出错，请稍后再试")
            } else {
                if (trimmed.isEmpty()) {
                    ToastUtils.showShort("绘画描述内容不能为空")
                    return@setOnClickListener
                }

                // Non-VIP users who already used the free generation must watch an ad first
                if (NameCache.isVip() || (ConfigStore.getInt("COUNT_OF_AI_CREATE") <= 0)) {
                    navigateToResult(trimmed)
                } else {
                    val dialog = NormalDialog(requireContext(), "")
                    dialog.setCancelText("残忍拒绝")
                    dialog.setTitle("你正在使用高级功能\n需要看广告才能继续生成哦")
                    dialog.setConfirmText("看广告生成")
                    // Only onShow starts the ad; the close and click callbacks do nothing here.
                    dialog.setDialogListener(object : AdCallback2 {
                        override fun onShow() {
                            loadAndShowAd(trimmed)
                        }
                        override fun onClose() {
                        }
                        override fun onClick() {
                        }
                    })
                    dialog.show()
                }
            }
        }
    }

    /**
     * Reads the currently selected entries, so the lists must be non-empty. The prompt, both type
     * strings, the style's icon and the size's ratio are sent as route extras.
     */
    private fun navigateToResult(prompt: String) {
        ARouter.getInstance()
            .build("/fake/aiResultActivity")
            .withString("text", prompt)
            .withString("styleType", styles[selectedStyleIndex].type)
            .withString("sizeType", sizes[selectedSizeIndex].type)
            .withInt("imageRes", styles[selectedStyleIndex].imageRes)
            .withFloat("ratio", sizes[selectedSizeIndex].ratio)
            .navigation()
    }

    /**
     * Any previous handler is destroyed first, then a new one is built for this placement. The ad
     * is shown once loaded, and the user reaches the result page either when the ad closes or when
     * it fails to load.
     */
    private fun loadAndShowAd(prompt: String) {
        adHandler?.destroy()
        adHandler = XYAdHandler(
            requireContext(),
            XYAdRequest("30029"),
            AdInfo2(),
        )
        adHandler?.setAdListener(object : AdListener2() {
            override fun onAdLoaded() {
                // requireActivity throws if the fragment is no longer attached when the load
                // completes.
                adHandler?.show(requireActivity())
            }

            override fun onAdClosed() {
                navigateToResult(prompt)
            }

            override fun onAdFailed(msg: String?) {
                navigateToResult(prompt)
            }
        })
        adHandler?.load()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FakeFragmentText2ImgBinding {
        return FakeFragmentText2ImgBinding.inflate(inflater, parent, false)
    }

    /**
     * The adapters are created first because addInputCounter and updateGenerateButton only touch
     * views, while the later data observers need the adapters to exist.
     */
    override fun initView() {
        initKeyword()
        initStyleAdapter()
        initSizeAdapter()
        addInputCounter()
        updateGenerateButton()
    }

    override fun initData() {
        // Keywords replace the list wholesale; an empty result clears the chips.
        viewModel.getKeywordLiveData().observe(this) { keywords ->
            this.keywords.clear()
            this.keywords.addAll(keywords)
            mKeywordAdapter.notifyDataSetChanged()
        }
        viewModel.requestKeywords()
        viewModel.getConfigLiveData().observe(this) { config ->
            config.resolutionList?.let {
                sizes.clear()
                sizes.addAll(it)
                mSizeAdapter.notifyDataSetChanged()
            }
            config.styleList?.let {
                styles.clear()
                styles.addAll(it)
                mStyleAdapter.notifyDataSetChanged()
            }
        }
        viewModel.requestConfig()
        // A VIP change can switch both the label and whether the ad gate applies.
        EventBus2.subscribe<String>("KEY_VIP_STATE_CHANGED", this) {
            updateGenerateButton()
        }
        // Every success event refreshes the label, since the stored count may have changed. A
        // result of 1 also clears the prompt and moves both highlights back to the first entries.
        EventBus2.observe<Int>("EVENT_AI_CREATE_SUCCESS", this) { res ->
            updateGenerateButton()
            if (res == 1) {
                binding.etInput.setText("")
                selectedStyleIndex = 0
                selectedSizeIndex = 0
                mStyleAdapter.notifyDataSetChanged()
                mSizeAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys any pending or shown ad together with the view.
        adHandler?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Logs a display event on every resume, not just the first time the screen opens.
        Analytics2.trackEvent("AI创作", "文生图_展示")
    }
}
