/*
 * Pages a goods list for the mall. For each page number the base list fragment asks for, it builds
 * a request whose factory call depends on the shared jump settings, then parses the reply into a
 * page of goods. After loading it shows or hides an empty-list text. The type id and sort type
 * given at construction go into every page request.
 */
package cn.pelderix.meetoftuhao.module.mall.goods;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.request.ApiResponse;
import frame.request.RequestConfig;

/**
 * Description ：商城内容界面
 */

@SuppressLint("ValidFragment")
public class MallGoodsFragment extends PageListFragment<Goods> {

    /**
     * Default sort type, kept when the no-argument constructor is used; that path also leaves
     * typeId at 0.
     */
    private int sortType =2;
    private int typeId;

    private PageList<Goods> pageList;

    public MallGoodsFragment(){}

    public MallGoodsFragment(PageAdapter<Goods> adapter, int typeId, int sortType) {
        super(adapter);
        this.sortType = sortType;
        this.typeId =typeId;
    }

    @Override
    public RequestConfig createRequest(String pageNo) {
        // Integer.valueOf throws NumberFormatException if pageNo is not a decimal integer, so the
        // caller must pass a numeric string.
        int page=Integer.valueOf(pageNo).intValue();
        // Read from the static application field on every call, so a change there affects the next
        // page loaded, not pages already shown.
        JumpMall jumpMall=MyApplication.jumpMall;
        // the request used depends on how the mall was opened
        if(jumpMall.jumpType ==1){
            return RequestFactory.submitOrder(jumpMall.jumpValue,typeId,sortType,page,1);
        }else if(jumpMall.jumpType ==2){
            return RequestFactory.cancelOrder(jumpMall.jumpValue,typeId,sortType,page,1);
        }else if(jumpMall.jumpType ==3){
            return RequestFactory.confirmOrder(jumpMall.jumpValue,typeId,sortType,page,1);
        }
        // Any jumpType other than 1, 2 or 3 falls through to the same call as type 3.
        return RequestFactory.confirmOrder(jumpMall.jumpValue,typeId,sortType,page,1);
    }

    @Override
    public PageList<Goods> parsePageList(ApiResponse response) {
        pageList = BeanJsonParser.parseGoodsPage(response.getJson());
        return pageList;
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getHeaderViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public void onLoadFinished() {
        dismissDialog();
    	if(this.getAdapter().getPageList().getCount() == 0) {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(StringHelper.lookup(""));
        } else {
            headerText.setVisibility(View.GONE);
        }
    }

}
