/*
 * Read-only data holder for a titled, linked item with an image.
 */
package entity;

import lombok.Getter;

/**
 * A menu, banner or entry item; url says where it leads (see MenuNavigator.onItemClick).
 */
@Getter
public class EntryModel {
    String title;
    String url;
    String image;
}
