/*
 * Base canvas that holds a reference to the applet and a menu flag, with empty lifecycle, input
 * and paint callbacks and a canvas type of 0; the public constructor sets is_menu to false.
 */
package com.pellerio.solpaid;

class GS60_Canvas  {
    public boolean is_menu;

    public GS60_Applet applet;
    
    /**
     * The private no-argument constructor means every instance has to be built with an applet.
     */
    private GS60_Canvas() { }
    
    public GS60_Canvas( GS60_Applet applet_in) {
        applet = applet_in;
        is_menu = false;
    }

    
	////////////////////////////CALLBACKS/////////////////////////////////////
	
    public void DynamicRotation_NotifyAspectRatioChange() { }
        
	public void hideNotify( int instance_id) { }
	
	public void showNotify( int instance_id) { }
	
	public void appMovedToForeground() { }
	
	public void appMovedToBackground() { }
	
	public void touchEvent(int kktw_or_pix) { }
	
	public void keyPressed( int key_code) { }
	
	public void keyReleased( int key_code) { }

	
    ///////////////////////////RENDER METHODS//////////////////////////////////
	
	public void paint()	{ }

    public int getCanvasType() {
        return 0;
    }
}
