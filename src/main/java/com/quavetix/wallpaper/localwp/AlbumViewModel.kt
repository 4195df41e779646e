/*
 * loadAlbum queries MediaStore on one shared background thread and turns each row into a
 * RecordsBean paired with its album name. It then groups them and posts the list to
 * groupsLiveData.
 */
package com.quavetix.wallpaper.localwp

import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import java.util.AbstractMap
import java.util.concurrent.Executors

/**
 * Reads the device's videos (albumType 1) or pictures (albumType 2) from MediaStore, newest
 * first, and groups them by album: the first group holds every item, then one group per album in
 * the order the albums first appear.
 */
class AlbumViewModel(application: Application) : AndroidViewModel(application) {

    private val groups = MutableLiveData<List<Map.Entry<String, ArrayList<RecordsBean>>>>()

    fun groupsLiveData(): LiveData<List<Map.Entry<String, ArrayList<RecordsBean>>>> = groups

    fun loadAlbum(albumType: Int) {
        // The executor lives in the companion, so loads from every instance run one after another
        // in call order. postValue keeps only the latest value that has not yet been delivered.
        executor.execute { groups.postValue(group(query(albumType))) }
    }

    private fun query(albumType: Int): List<Pair<String, RecordsBean>> {
        // Any albumType other than 2 means videos.
        val video = albumType != 2
        val uri: Uri = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The cursor is read by index, so this column order must match getLong(0), getString(1..3)
        // and getLong(4).
        val columns = mutableListOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        )
        if (video) columns.add(MediaStore.MediaColumns.DURATION)
        val items = ArrayList<Pair<String, RecordsBean>>()
        // A null cursor leaves the list empty, which yields only the All group.
        getApplication<Application>().contentResolver.query(
            uri, columns.toTypedArray(), null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                val bean = RecordsBean()
                bean.id = c.getLong(0)
                bean.sourceUrl = c.getString(1)
                bean.sourceUrlSmall = c.getString(1)
                bean.title = c.getString(2)
                // Videos are stored as type 2 and pictures as type 1, the reverse of the albumType
                // numbering.
                bean.type = if (video) 2 else 1
                if (video) bean.duration = c.getLong(4)
                // Items without a bucket name go to the album "".
                items.add(Pair(c.getString(3) ?: "", bean))
            }
        }
        return items
    }

    /**
     * For example, (Camera, a), (Shots, b), (Camera, c) gives All [a, b, c], Camera [a, c], Shots
     * [b]. Each bean appears both in All and in its own album.
     */
    private fun group(items: List<Pair<String, RecordsBean>>): List<Map.Entry<String, ArrayList<RecordsBean>>> {
        val all = ArrayList<RecordsBean>()
        val byAlbum = LinkedHashMap<String, ArrayList<RecordsBean>>()
        for ((album, bean) in items) {
            all.add(bean)
            byAlbum.getOrPut(album) { ArrayList() }.add(bean)
        }
        val result = ArrayList<Map.Entry<String, ArrayList<RecordsBean>>>()
        result.add(AbstractMap.SimpleEntry(ALL, all))
        for (entry in byAlbum) result.add(AbstractMap.SimpleEntry(entry.key, entry.value))
        return result
    }

    companion object {
        const val ALL = "All"
        private val executor = Executors.newSingleThreadExecutor()
    }
}
