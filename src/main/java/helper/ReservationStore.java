package helper;

import com.garremex.apps.mobile.yihua.bean.ReserveBean;
import com.garremex.apps.mobile.yihua.bean.book.BookReserveBean;

import app.config.CacheDbFacade;

/**
 * Reservations of the older screens, kept in tb_reserve. Both calls touch the database, so they
 * run off the main thread.
 */
public class ReservationStore {

    public static void save(BookReserveBean bean) {
        ReserveBean reserveBean = new ReserveBean();
        reserveBean.setBookId(bean.getBookId());
        reserveBean.setSaleTime(bean.getSaleTime());
        CacheDbFacade.saveReserve(reserveBean);
    }

    /**
     * True while the stored sale time of the good is still ahead.
     */
    public static boolean contains(int goodId) {
        return CacheDbFacade.isCacheFresh(goodId);
    }
}
