/*
 * Holds descriptive text about a work in four String fields with plain getters and setters. All
 * four are null until set. file_size is text too, so any numeric size must be parsed by callers.
 * Unlike the owned-product beans, this class is not Serializable.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class ProductWorkBean {
    private String type;
    private String creative_tools;
    private String spec;
    private String file_size;

    public String getCreative_tools() {
        return creative_tools;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getSpec() {
        return spec;
    }

    public String getType() {
        return type;
    }

    public void setCreative_tools(String creative_tools) {
        this.creative_tools = creative_tools;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setType(String type) {
        this.type = type;
    }
}
