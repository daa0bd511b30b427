/*
 * Sets bit 0x02 of the inhibited-command mask when there is no project canvas or the current
 * canvas is a menu, and opens submenus after recording anchor menu 18.
 */
package com.pellerio.solpaid;

class PROJ_AnchorPointMgr extends GS60_AnchorPointMgr {
    public int PROJ_GetInhibitedCommandMask()
    {
        int mask = 0;

        if(applet.proj_canvas == null || applet.cur_canvas.is_menu)
            mask |= 0x02;

        return mask;
    }

    public void PROJ_GotoMenu(int sub_menu_id)
    {
        applet.menu_mgr.called_anchor_point_menu = 18;
        applet.menu_mgr.ActivateMenu(sub_menu_id);
    }
}
