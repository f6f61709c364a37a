package com.draveno.common.bean;

/**
 * One way to pay offered when buying (Alipay, WeChat, ...): its id goes to the order request and
 * to the payment; the name and icon are shown in the list, checked marks the chosen one.
 */
public class CoinPayBean {
    private String id;
    private String name;
    private String thumb;
    private boolean checked;

    public CoinPayBean() {
    }

    public CoinPayBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
