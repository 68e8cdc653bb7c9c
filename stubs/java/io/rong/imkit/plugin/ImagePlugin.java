package io.rong.imkit.plugin;

/**
 * Stand-in for the IM kit's image plugin (io.rong.imkit.plugin.ImagePlugin): picks one image from
 * the system and sends a message naming it.
 */
public class ImagePlugin extends PickFilePlugin {

    private static final int REQUEST_PICK_IMAGE = 0x5201;

    public ImagePlugin() {
        super("图片", android.R.drawable.ic_menu_gallery, "image/*", REQUEST_PICK_IMAGE, "[图片]");
    }
}
