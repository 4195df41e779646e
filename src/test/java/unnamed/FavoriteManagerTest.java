/*
 * Uses the FavoriteManager singleton with records from record(), which gives each one the title
 * "w" plus its id, the given type and a loopback image URL. The test collects the Boolean that
 * each toggle hands to its callback, and the later list sizes show that true means added and false
 * means removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Favourites kept in the app's database: a toggle adds, the next removes, lists go by type. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    private static RecordsBean record(long id, int type) {
        RecordsBean r = new RecordsBean();
        r.setId(id);
        r.setType(type);
        r.setTitle("w" + id);
        r.setSourceUrl("http://127.0.0.1/" + id + ".png");
        return r;
    }

    @Test
    public void togglingAddsThenRemovesAndListsByType() {
        FavoriteManager favorites = FavoriteManager.getInstance();
        List<Boolean> results = new ArrayList<>();
        favorites.toggleFavorite(record(1, 1), false, results::add);
        // Only the type-2 record is toggled with true as the second argument; all three toggles
        // still report true.
        favorites.toggleFavorite(record(2, 2), true, results::add);
        favorites.toggleFavorite(record(3, 1), false, results::add);
        assertEquals(List.of(true, true, true), results);

        // Type 1 holds records 1 and 3, and record 3, added last, comes back at index 0.
        List<RecordsBean> pictures = favorites.getFavorites(1);
        assertEquals(2, pictures.size());
        assertEquals("w3", pictures.get(0).getTitle());
        assertEquals(1, favorites.getFavorites(2).size());

        // Toggling record 1 again reports false, and type 1 is left with record 3 alone.
        favorites.toggleFavorite(record(1, 1), false, results::add);
        assertEquals(false, results.get(3));
        assertEquals(1, favorites.getFavorites(1).size());
        assertEquals(3, favorites.getFavorites(1).get(0).getId());
    }

    @Test
    public void aRecordWithoutSourceIsNotKept() {
        List<Boolean> results = new ArrayList<>();
        RecordsBean r = record(9, 1);
        // With an empty source URL the toggle never calls back at all and stores nothing.
        r.setSourceUrl("");
        FavoriteManager.getInstance().toggleFavorite(r, false, results::add);
        assertTrue(results.isEmpty());
        assertTrue(FavoriteManager.getInstance().getFavorites(1).isEmpty());
    }
}
