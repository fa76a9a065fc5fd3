/*
 * Resource detail model that adds payment status, the download address and a member coin price to
 * the post fields.
 */
package com.bradevia.bianchengc.model.response.unmix;

import lombok.Getter;

/**
 * A downloadable resource; need_consume_resource is true while the user still has to pay for it.
 */
@Getter
public class ResourceModel extends ArticleModel {
    boolean needConsumeResource;
    String fileUrl;
    int vipConsumeCoin;
}
