package com.draveno.shop.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's shopping cart on the server: its projects and how many there are.
 */
public final class ShopAPI {

    private ShopAPI() {
    }

    /** Puts the project into the cart; answers the cart's count. */
    public static Observable<Integer> addCart(String projectId) {
        return RequestFactory.post("Cart.Add", "id", projectId).map(nums());
    }

    /** Takes the project out of the cart; answers the cart's count. */
    public static Observable<Integer> delCart(String projectId) {
        return RequestFactory.post("Cart.Del", "id", projectId).map(nums());
    }

    public static Observable<Integer> getCartNum() {
        return RequestFactory.post("Cart.GetNum").map(nums());
    }

    /** The projects in the cart, each as the bean of its type. */
    public static Observable<List<ProjectBean>> getCartList() {
        return RequestFactory.post("Cart.GetList").map(RequestFactory.toList(JSONObject.class))
                .map(new Function<List<JSONObject>, List<ProjectBean>>() {
                    @Override
                    public List<ProjectBean> apply(List<JSONObject> list) {
                        List<ProjectBean> projects = new ArrayList<>();
                        for (JSONObject object : list) {
                            projects.add(ProjectDataHelper.formatProject(object));
                        }
                        return projects;
                    }
                });
    }

    private static Function<Data<JSONObject>, Integer> nums() {
        return new Function<Data<JSONObject>, Integer>() {
            @Override
            public Integer apply(Data<JSONObject> data) throws Exception {
                return RequestFactory.toBean(JSONObject.class).apply(data).getIntValue("nums");
            }
        };
    }
}
