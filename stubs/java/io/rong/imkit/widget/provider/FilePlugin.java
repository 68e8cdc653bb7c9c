package io.rong.imkit.widget.provider;

import io.rong.imkit.plugin.PickFilePlugin;

/**
 * Stand-in for the IM kit's file plugin (io.rong.imkit.widget.provider.FilePlugin): picks one file
 * from the system and sends a message naming it.
 */
public class FilePlugin extends PickFilePlugin {

    private static final int REQUEST_PICK_FILE = 0x5202;

    public FilePlugin() {
        super("文件", android.R.drawable.ic_menu_upload, "*/*", REQUEST_PICK_FILE, "[文件]");
    }
}
