package unnamed;

import com.xm.interaction.model.Wp3DItemData;

import java.util.List;

/** Where the pages get their wallpapers from. */
public class WallpaperRepository {

    /** The Unity wallpaper scenes (see {@link Wp3DRepository}). */
    public static List<Wp3DItemData> getWp3DItems() {
        return Wp3DRepository.getItems();
    }
}
