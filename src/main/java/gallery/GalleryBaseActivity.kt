package gallery

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.events.GalleryAdsHelper
import com.bumptech.glide.Glide
import com.google.android.play.core.splitcompat.SplitCompat
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Image viewer of one article (extra "item_id"): the images are paged one per screen, each with
 * its name as the caption. Subclasses add the ads through [onShowAds].
 */
abstract class GalleryBaseActivity : AppCompatActivity() {

    /** One image of the gallery: its URL and its caption. */
    class GalleryImage(val url: String, val name: String)

    val images = ArrayList<GalleryImage>()
    lateinit var pager: ViewPager2
        private set
    lateinit var caption: TextView
        private set

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // As on the article screen, the data is loaded before super.onCreate; without it no layout
        // is set and the app is restarted.
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        if (!StaticData.isLoaded) {
            io.sentry.hints.AppServices.application().restartApp(this)
            return
        }
        setContentView(R.layout.galleryscreen_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        caption = findViewById(R.id.galleryCaption)
        pager = findViewById(R.id.galleryPager)
        pager.adapter = ImagesAdapter()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                caption.text = images.getOrNull(position)?.name ?: ""
            }
        })
        val itemId = intent.getIntExtra("item_id", 0)
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) { loadImages(itemId) }
            images.clear()
            images.addAll(loaded)
            pager.adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.toolbar_title).text = loaded.firstOrNull()?.name ?: ""
            caption.text = loaded.getOrNull(pager.currentItem)?.name ?: ""
        }
    }

    /**
     * Reads the item's images from the provider (list_images4item/#: _id, Name, Ext, SmallId).
     * The URL is built as for the article's header image: bundled assets when the image module is
     * installed, the image server otherwise.
     */
    fun loadImages(itemId: Int): List<GalleryImage> {
        val result = ArrayList<GalleryImage>()
        val uri = Uri.parse("content://$AUTHORITY/list_images4item/$itemId")
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameI = cursor.getColumnIndex("Name")
            val extI = cursor.getColumnIndex("Ext")
            val smallI = cursor.getColumnIndex("SmallId")
            while (cursor.moveToNext()) {
                val ext = cursor.getString(extI) ?: continue
                val base = if (StaticData.module_assets) "file:///android_asset/m" else "https://appimages.example/buckets260"
                val url = base + String.format("/%s/thumbnails/%s_small.%s", StaticData.lang, cursor.getInt(smallI), ext)
                result.add(GalleryImage(url, cursor.getString(nameI) ?: ""))
            }
        }
        return result
    }

    /** Hook for the subclass: shows the banner with the given targeting. */
    open fun onShowAds(event: GalleryAdsHelper) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    inner class ImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView as ImageView
            imageView.contentDescription = images[position].name
            Glide.with(imageView)
                .load(images[position].url)
                .placeholder(R.drawable.ic_image_not_found)
                .error(R.drawable.ic_image_not_found)
                .fitCenter()
                .into(imageView)
        }

        override fun getItemCount(): Int = images.size
    }

    companion object {
        private const val AUTHORITY = "com.soft24hours.encyclopedia.molecular.biology.free.offline.base"
    }
}
