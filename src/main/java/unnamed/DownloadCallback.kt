/*
 * Declares the two outcomes a wallpaper download reports; on completion the bean and the file may
 * each be null.
 */
package unnamed

import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import java.io.File

/** How a wallpaper's download ended: its file, or a failure. */
interface DownloadCallback {
    fun onComplete(bean: RecordsBean?, file: File?)

    fun fail()
}
