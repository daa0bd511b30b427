package com.pellerio.solpaid;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

class GS60_Applet {
    /**
     * Much of the drawing goes through this reference instead of this, so it must be set before
     * any draw method runs.
     */
    private GS60_Applet						applet;
    public PROJ_Canvas_Solitaire 					proj_canvas;
    public PROJ_Menu_Mgr 							menu_mgr;
    public int										dph_screen_h__use_macro_instead;
    public boolean					was_a_saved_game;
    public int										arrow_modulation_factor;
    public int										tutorial_prompt_to_view_text_bitmask;
    public sCustomSolitaireGameBase 				custom_game;
    GS60_Android_Image 								menu_bg;
    GS60_Android_Image 								menu_bg_top;
    GS60_Android_Image								menu_text_label;
    GS60_Android_Image								menu_credit_bar_bg_free;
    GS60_Android_Image[] 							menu_credit_bar_bg 		= new GS60_Android_Image[ 6 ];
    GS60_Android_Image								daily_menu_credit_icon;
    public int										per_game_save_data__cur_game_index;
    public byte[] per_game_save_data;

    /**
     * Generator state for respawning menu objects; after each step it stays within 0..2^31-1.
     */
    int										rng;
    int										cur_color;
    private int										partialRedrawClipRect1_x;
    private int										partialRedrawClipRect1_y;
    private int										partialRedrawClipRect1_w;
    private int										partialRedrawClipRect1_h;
    private int										partialRedrawClipRect2_x;
    private int										partialRedrawClipRect2_y;
    private int										partialRedrawClipRect2_w;
    private int										partialRedrawClipRect2_h;

    /**
     * Makes the first partial-redraw clip rectangle a copy of the second; the second is left as
     * is.
     */
    public void DeselectSelectedPile()
    {
        partialRedrawClipRect1_x = partialRedrawClipRect2_x;
        partialRedrawClipRect1_y = partialRedrawClipRect2_y;
        partialRedrawClipRect1_w = partialRedrawClipRect2_w;
        partialRedrawClipRect1_h = partialRedrawClipRect2_h;
    }

    /**
     * Ends the current game by settling its state, saving, then dropping the game and canvas
     * references. proj_canvas is cleared even when there is no game.
     */
    public void DestroyGame()
    {
        if (this.custom_game != null)
        {
            // These calls run before the save, so whatever state they leave behind is what gets
            // written.
            this.custom_game.OptVars_Restore();
            this.custom_game.SlideCards_KeyPressed( true );
            this.custom_game.TutorialTerminate();
            // Tests bit game_id of the mask; game_id 3 matches a mask of 0b1000. Java uses only
            // the low five bits of a shift count, so ids of 32 and up would test a lower bit.
            if ( ( ( this.tutorial_prompt_to_view_text_bitmask >> this.custom_game.game_id ) & 1 ) != 0 )
            {
                this.custom_game.AutodealKeyPressed( true );
            }
            // The last argument is true only while the game is not over and it was a saved game.
            this.custom_game.SaveGame_GameData_DontCallDirectly_Use_PERIODIC_SAVE_GAME_macro_instead( this.per_game_save_data, this.per_game_save_data__cur_game_index, !this.custom_game.gameover && this.was_a_saved_game );
            this.custom_game = null;
        }
        this.proj_canvas = null;
    }

    public void DrawCircle( int center_x, int center_y, int radius, int color, int color2, boolean fill )
    {
        // Filled circles go straight to the renderer in color2; color is used only by the ring
        // path.
        if ( fill )
        {
            this.SetColor( color2 );
            GS60_Android_Main.gs60_android_main.gs60_android_renderer.DrawCircle( center_x, center_y, radius );
        }
        else
        {
            int         inner_x;	/* inner edge of the ring on the current row */
            int         outer_x;	/* outer edge of the ring on the current row */
            int         row_sq;
            // Ring edges are radius minus and plus half a pixel in 14-bit fixed point, where 1 <<
            // 14 is 1.0; radius 10 gives 155648 (9.5) and 172032 (10.5).
            final int   inner_r    = ( radius << 14 ) - ( 1 << 14 ) / 2;
            final int   outer_r    = ( radius << 14 ) + ( 1 << 14 ) / 2;
            // Squaring doubles the scale, so the product is shifted back by 14; for radius 10 the
            // inner square is 1478656, which is 90.25. The long cast is needed because 155648
            // squared does not fit in an int.
            final int   inner_r_sq = (int)( ( (long)( inner_r ) * inner_r ) >> 14 );	/* (radius-0.5)^2, saves recalculation */
            final int   outer_r_sq = (int)( ( (long)( outer_r ) * outer_r ) >> 14 );	/* (radius+0.5)^2 */

            /* radius is reused as the current row offset; each pass draws the ring's spans mirrored into all eight octants */
            for ( inner_x = 0; radius >= inner_x; radius-- )
            {
                // radius is the current row offset here. The loop stops once it drops below
                // inner_x, at the diagonal, because the transposed vertical spans already cover
                // the remaining octants.
                row_sq = (int)( ( (long)( radius << 14 ) * ( radius << 14 ) ) >> 14 );
                // Rows outside the inner radius have no hole, so the span starts at the centre
                // column.
                if ( row_sq <= inner_r_sq )
                {
                    // Adding half before the shift rounds the fixed-point edge to the nearest
                    // whole pixel.
                    inner_x = ( applet.ComputeSqrt( inner_r_sq - row_sq ) + ( 1 << 14 ) / 2 ) >> 14;
                }
                else
                {
                    inner_x = 0;
                }
                outer_x = ( applet.ComputeSqrt( outer_r_sq - row_sq ) + ( 1 << 14 ) / 2 ) >> 14;
                // Clamp so the span width outer_x - inner_x is never negative.
                if ( outer_x < inner_x )
                {
                    inner_x = outer_x;
                }
                this.SetColor( color );
                // Right spans cover columns inner_x..outer_x-1; starting at "- outer_x + 1" makes
                // the left spans their exact mirror, -outer_x+1..-inner_x. The last four calls
                // draw the same spans transposed into columns.
                this.FillRect( center_x + inner_x, center_y + radius, ( outer_x - inner_x ), 1 );
                this.FillRect( center_x - outer_x + 1, center_y + radius, ( outer_x - inner_x ), 1 );
                this.FillRect( center_x + inner_x, center_y - radius, ( outer_x - inner_x ), 1 );
                this.FillRect( center_x - outer_x + 1, center_y - radius, ( outer_x - inner_x ), 1 );
                this.FillRect( center_x + radius, center_y + inner_x, 1, ( outer_x - inner_x ) );
                this.FillRect( center_x + radius, center_y - outer_x + 1, 1, ( outer_x - inner_x ) );
                this.FillRect( center_x - radius, center_y + inner_x, 1, ( outer_x - inner_x ) );
                this.FillRect( center_x - radius, center_y - outer_x + 1, 1, ( outer_x - inner_x ) );
                if ( fill != false )
                {
                    this.SetColor( color2 );
                    if ( inner_x > 0 )
                    {
                        this.FillRect( center_x - inner_x + 1, center_y + radius, ( inner_x << 1 ) - 1, 1 );
                        this.FillRect( center_x - inner_x + 1, center_y - radius, ( inner_x << 1 ) - 1, 1 );
                    }
                    this.FillRect( center_x - radius, center_y - inner_x + 1, ( radius << 1 ) + 1, ( inner_x << 1 ) - 1 );
                }
            }
        }
    }

    /**
     * Zero credits switches to the free-play bar and label. right_aligned 1 adds the daily credit
     * icon after the digits; any other value draws digits only and passes right_aligned == 2
     * through. Images are created and loaded on first use, then reused. Every positional_data
     * offset falls back to 1 while the table is null.
     */
    public void DrawCreditBox( int x, int y, int w, int h, int credit_amount, int bright_vs_dim_yellow_digits, int right_aligned )
    {
        GS60_Android_Image use_img = this.menu_credit_bar_bg[ 0 ];

        if ( credit_amount == 0 )
        {
            /* free-to-play */
            if ( this.menu_credit_bar_bg_free == null ||
                    this.menu_credit_bar_bg_free.isLoaded() == false )
            {
                if ( this.menu_credit_bar_bg_free == null )
                {
                    this.menu_credit_bar_bg_free = new GS60_Android_Image();
                }
                this.menu_credit_bar_bg_free.LoadImage( ( "/menu_freebar.png" ) );
            }
            use_img = this.menu_credit_bar_bg_free;
        }

        final int src_w = use_img.getWidth();
        final int src_h = use_img.getHeight();
        // Corners take a third of the source in each direction; a 30x24 bar gets 10x8 corners and
        // a 10x8 tiling middle.
        applet.DrawExpandingBox( use_img, x, y, w, h, src_w, src_h, src_w / 3, src_h / 3 );

        if ( credit_amount == 0 )
        {
            if ( this.menu_text_label == null ||
                    this.menu_text_label.isLoaded() == false )
            {
                if ( this.menu_text_label == null )
                {
                    this.menu_text_label = new GS60_Android_Image();
                }
                this.menu_text_label.LoadImage( ( "/menu_text_labels.png" ) );
            }
            final int cp_w = this.menu_text_label.getWidth();
            // The label sheet holds four strips of equal height. Shifting the origin up by three
            // strips shows the fourth inside the cp_h-high clip; an 80-pixel sheet gives cp_h 20
            // and shows rows 60..79.
            final int cp_h = this.menu_text_label.getHeight() / 4;
            this.menu_text_label.DrawSubImage
            (
                    x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 105 ] : ( 1 ) ),
                    y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 106 ] : ( 1 ) ),
                    cp_w,
                    cp_h,
                    x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 105 ] : ( 1 ) ),
                    y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 106 ] : ( 1 ) ) - ( cp_h * 3 )
                    , 0xFFFFFF
                    ,0
            );
            applet.NoClip();
        }
        else if ( right_aligned == 1 )
        {
            draw_small_digits( credit_amount, x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 254 ] : ( 1 ) ), y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 255 ] : ( 1 ) ), bright_vs_dim_yellow_digits, 0, false );
            if ( this.daily_menu_credit_icon == null ||
                    this.daily_menu_credit_icon.isLoaded() == false )
            {
                if ( this.daily_menu_credit_icon == null )
                {
                    this.daily_menu_credit_icon = new GS60_Android_Image();
                }
                this.daily_menu_credit_icon.LoadImage( ( "/currency_reward_credits.png" ) );
            }
            this.daily_menu_credit_icon.DrawImage
            (
                    x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 256 ] : ( 1 ) ),
                    y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 257 ] : ( 1 ) ),
                    0xFFFFFF
                    ,0
            );
        }
        else
        {
            draw_small_digits( credit_amount, x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 103 ] : ( 1 ) ), y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 104 ] : ( 1 ) ), bright_vs_dim_yellow_digits, 1, right_aligned == 2 );
        }
    }

    /**
     * Draws the tiled menu background, a frame sized to the current little-box layout, and ten
     * falling objects inside it. Each call moves the objects by the time since the previous call.
     */
    public void DrawCustomMenuBackground()
    {
        final int dph_screen_w = applet.dph_screen_w__use_macro_instead;
        final int dph_screen_h = applet.dph_screen_h__use_macro_instead;

        if ( this.menu_bg == null ||
                this.menu_bg.isLoaded() == false )
        {
            if ( this.menu_bg == null )
            {
                this.menu_bg = new GS60_Android_Image();
            }
            this.menu_bg.LoadImage( ( "/menu_bg.png" ) );
        }

        /* proportional width fill */
        if ( this.menu_bg != null &&
                this.menu_bg.isLoaded() )
        {
            // Tiles keep the image's aspect ratio at full screen height; a 480-high screen and a
            // 320x240 image give 640-wide tiles. The last tile may run past the right edge.
            final int desired_w  = dph_screen_h * this.menu_bg.getWidth() / this.menu_bg.getHeight();
            int cur_x = 0;
            while ( cur_x < dph_screen_w )
            {
                // Destination corners in 14-bit fixed point, in the order top-left, top-right,
                // bottom-left, bottom-right, followed by the whole source image.
                this.menu_bg.DrawScaledSubImage
                (
                        cur_x                << 14,
                        0                    << 14,
                        ( cur_x + desired_w )  << 14,
                        ( 0         )  << 14,
                        cur_x                << 14,
                        ( 0 + dph_screen_h )   << 14,
                        ( cur_x + desired_w )  << 14,
                        ( 0 + dph_screen_h )   << 14,
                        0,
                        0,
                        ( this.menu_bg.getWidth() )  << 14,
                        ( this.menu_bg.getHeight() )  << 14
                        ,0xFFFFFF
                        ,0
                );
                cur_x += desired_w;
            }
        }

        final int border_w = ( applet.menu_mgr.cur_menu_id == 64 && this.menu_mgr.leaderboard_selected_deal > -1 ) ?
                ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 33 ] : ( 1 ) ) : ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 32 ] : ( 1 ) ) ;
        final int bg_x =
                ( dph_screen_w - ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 57 ] : ( 1 ) ) ) ) >> 1;
        final int bg_y = applet.dynamic_little_boxes__title_y[ applet.dynamic_little_boxes__cur_index ];
        final int border_x =
                ( bg_x - border_w );
        final int border_y =
                ( bg_y - ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 34 ] : ( 1 ) ) );
        // The inner width plus the border on both sides.
        final int border_w_final =
                ( ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 57 ] : ( 1 ) ) ) + border_w * /* 2 = sides */ 2  );
        final int button_h = applet.dynamic_little_boxes__button_h[ applet.dynamic_little_boxes__cur_index ];
        final int button_row_end_y = applet.dynamic_little_boxes__button_y[ applet.dynamic_little_boxes__cur_index ] + button_h;
        // Runs from the padding above the title down through the last button row plus the bottom
        // padding.
        final int border_h_final =
                ( button_row_end_y - bg_y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 34 ] : ( 1 ) ) + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 35 ] : ( 1 ) ) );

        /* fill background */
        SetColor( 0xA80000 );
        // The solid fill is drawn before the frame so the frame image lies over it. Its rectangle
        // is the same inner area the falling objects use below.
        FillRect(
                border_x + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 37 ] : ( 1 ) )
                ,border_y + ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 38 ] : ( 1 ) )
                ,border_w_final - ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 37 ] : ( 1 ) ) * 2 )
                ,border_h_final -
                        ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 38 ] : ( 1 ) ) -
                        ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 39 ] : ( 1 ) )
        );

        if ( this.menu_bg_top == null ||
                this.menu_bg_top.isLoaded() == false )
        {
            if ( this.menu_bg_top == null )
            {
                this.menu_bg_top = new GS60_Android_Image();
            }
            this.menu_bg_top.LoadImage( ( "/menu_frame.png" ) );
        }
        final int src_w = this.menu_bg_top.getWidth();
        final int src_h = this.menu_bg_top.getHeight();
        DrawExpandingBox( this.menu_bg_top, border_x, border_y, border_w_final, border_h_final, src_w, src_h, src_w / 3, src_h / 3 );

        /* area inside the frame where the background objects fall */
        final int center_bar_x = border_x + ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 37 ] : ( 1 ) ) );
        final int center_bar_y = border_y + ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 38 ] : ( 1 ) ) );
        final int center_bar_w = border_w_final - ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 37 ] : ( 1 ) ) * 2 );
        final int center_bar_h = border_h_final - ( ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 38 ] : ( 1 ) ) +
                ( ( applet.positional_data != null ) ? applet.positional_data[ 0 ][ 39 ] : ( 1 ) ) );

        // Loads menu_bg_obj1..4.png into slots 0..3. menu_bg_obj_type entries index these slots,
        // and respawns pick types with % 4 to stay in range.
        for ( int iterator = 1; iterator <= 4; iterator++ )
        {
            if ( this.menu_mgr.menu_bg_obj[ iterator - 1 ] == null ||
                    this.menu_mgr.menu_bg_obj[ iterator - 1 ].isLoaded() == false )
            {
                if ( this.menu_mgr.menu_bg_obj[ iterator - 1 ] == null )
                {
                    this.menu_mgr.menu_bg_obj[ iterator - 1 ] = new GS60_Android_Image();
                }
                this.menu_mgr.menu_bg_obj[ iterator - 1 ].LoadImage( "" + "/menu_bg_obj" + iterator + ".png" );
            }
        }
        // Truncating to int still gives the right difference: two's-complement subtraction
        // survives the wrap as long as the gap is under 2^31 ms.
        final int cur_time = (int) SystemClock.uptimeMillis();
        int amount_drained = cur_time - this.menu_mgr.last_suit_falling_time;
        // The 250 ms cap keeps the first frame, or one after a pause, from throwing the objects
        // far down.
        if ( amount_drained > 250 )
        {
            amount_drained = 250;
        }
        // Elapsed time in units of 30 ms, in fixed point: 15 ms gives 8192 (0.5), and the 250 ms
        // cap gives 136533.
        amount_drained =
                (int)( ( ( (long)( ( ( amount_drained ) << 14 ) ) ) / 30 ) );
        this.menu_mgr.last_suit_falling_time = cur_time;

        final int center_bar_x_fp14 = center_bar_x << 14;
        final int center_bar_y_fp14 = center_bar_y << 14;
        final int center_bar_w_fp14 = center_bar_w << 14;
        final int center_bar_h_fp14 = center_bar_h << 14;

        for ( int slot = 0; slot < 10; slot++ )
        {
            final int     obj_w
                    = this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].getWidth()  << 14;
            final int      obj_h
                    = this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].getHeight() << 14;
            // Objects are clipped to the inner area. x and y clamp to its top-left corner, and w
            // and h lose whatever hangs over either side; an object 20 px wide starting 3 px left
            // of the area draws 17 px wide.
            final int x = this.menu_mgr.menu_bg_obj_off_x[ slot ] < center_bar_x_fp14 ? 
                                                center_bar_x_fp14 : this.menu_mgr.menu_bg_obj_off_x[ slot ];
            final int y = this.menu_mgr.menu_bg_obj_off_y[ slot ] < center_bar_y_fp14 ? 
                                                center_bar_y_fp14 : this.menu_mgr.menu_bg_obj_off_y[ slot ];
            final int w = this.menu_mgr.menu_bg_obj_off_x[ slot ] < center_bar_x_fp14 ? 
                                                obj_w - center_bar_x_fp14 + this.menu_mgr.menu_bg_obj_off_x[ slot ] : this.menu_mgr.menu_bg_obj_off_x[ slot ] > center_bar_x_fp14 + center_bar_w_fp14 - obj_w ? 
                                                                center_bar_x_fp14 + center_bar_w_fp14 - this.menu_mgr.menu_bg_obj_off_x[ slot ] : obj_w;
            final int h = this.menu_mgr.menu_bg_obj_off_y[ slot ] < center_bar_y_fp14 ? 
                                                obj_h - center_bar_y_fp14 + this.menu_mgr.menu_bg_obj_off_y[ slot ] : this.menu_mgr.menu_bg_obj_off_y[ slot ] > center_bar_y_fp14 + center_bar_h_fp14 - obj_h ? 
                                                                center_bar_y_fp14 + center_bar_h_fp14 - this.menu_mgr.menu_bg_obj_off_y[ slot ] : obj_h;

            this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].DrawSubImage
            (
                    x >> 14,
                    y >> 14,
                    w >> 14,
                    h >> 14,
                    this.menu_mgr.menu_bg_obj_off_x[ slot ] >> 14,
                    this.menu_mgr.menu_bg_obj_off_y[ slot ] >> 14
                    ,0xFFFFFF
                    ,0
            );

            applet.NoClip();
            // Both factors are fixed point, so the product is shifted back; speed 2.0 (32768) over
            // 30 ms (16384) moves 2 px.
            this.menu_mgr.menu_bg_obj_off_y[ slot ] +=
                    (int)( ( ( (long)( amount_drained ) ) * this.menu_mgr.menu_bg_obj_speed[ slot ] ) >> 14 );
            if ( this.menu_mgr.menu_bg_obj_off_y[ slot ] > center_bar_y_fp14 + center_bar_h_fp14 )
            {
                /* respawn above the area at a random position, type and speed */
                rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
                // The generator is masked to 31 bits, so it and the % results stay non-negative;
                // the low eight bits are dropped before use. Position draws advance this.rng,
                // while type and speed advance applet.rng. x is a random column in the area,
                // shifted left by half the object width so that column is its centre.
                this.menu_mgr.menu_bg_obj_off_x[ slot ] =
                        ( ( ( ( rng >> 8 ) % ( center_bar_w ) ) + center_bar_x ) - this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].getWidth() / 2 ) << 14;
                rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
                // y falls in the band one area-height above the top, minus the object's height, so
                // a new object starts above the area.
                this.menu_mgr.menu_bg_obj_off_y[ slot ] =
                        ( ( ( ( ( rng >> 8 ) % ( center_bar_h ) ) + center_bar_y ) - ( center_bar_h ) ) - this.menu_mgr.menu_bg_obj[ this.menu_mgr.menu_bg_obj_type[ slot ] ].getHeight() ) << 14;
                this.menu_mgr.menu_bg_obj_type[ slot ] = (byte)( ( ( applet.rng = ( applet.rng * 1664525 + 1013904223 ) & 0x7FFFFFFF ) >> 8 ) % 4 );
                applet.rng = ( applet.rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
                // Speed is (h + w)/600 px per 30 ms plus a random whole number of pixels below
                // speed_range. A 480x320 screen gives a base of 21845 (about 1.33 px) and a range
                // of (65536 - 21845) >> 14 = 2, so speed is 1.33 or 2.33 px.
                final int speed_range =
                        ( ( ( ( dph_screen_h + dph_screen_w ) << 14 ) / 200 ) - ( ( ( dph_screen_h + dph_screen_w ) << 14 ) / 600 ) ) >> 14;
                this.menu_mgr.menu_bg_obj_speed[ slot ] =
                        ( ( ( dph_screen_h + dph_screen_w ) << 14 ) / 600 ) + ( ( ( applet.rng >> 8 ) % speed_range ) << 14 );
            }
        }
    }

    /**
     * Nine-slice draw. rx and ry are the corner sizes in the source image; corners are drawn once,
     * while edges and centre are tiled rather than stretched, with the last tile clipped to what
     * remains. Each DrawSubImage takes a clip window (x, y, w, h) and then the position of the
     * whole image's origin. NoClip follows each one so the window does not cut later draws.
     */
    public void DrawExpandingBox( GS60_Android_Image img, int par_partial_x, int par_partial_y, int par_partial_w, int par_partial_h, int img_w, int img_h, int rx, int ry )
    {
        if ( rx == 0 && ry == 0 )
        {
            img.DrawImage( par_partial_x, par_partial_y, 0xFFFFFF,0 );
        }
        else if ( rx == 0 )
        {
            int i;
            int j;
            int remaining_h;
            img.DrawSubImage( par_partial_x, par_partial_y, img_w, ry, par_partial_x, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            // Middle band height of the source. It must be positive, or the loop below never
            // reduces remaining_h. Tile j puts the image origin at j*i, so source row ry lands at
            // the top of the tile.
            i           = img_h - ry * 2;
            remaining_h = par_partial_h - ry * 2;
            j           = 0;
            while ( remaining_h > 0 )
            {
                img.DrawSubImage( par_partial_x, par_partial_y + ry + j * i, img_w, ( remaining_h < i ? remaining_h : i ), par_partial_x, par_partial_y + j * i
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                remaining_h -= i;
                j++;
            }
            // Placing the origin at bottom - img_h aligns the image's last ry rows with the box's
            // bottom edge.
            img.DrawSubImage( par_partial_x, par_partial_y + par_partial_h - ry, img_w, ry, par_partial_x, par_partial_y + par_partial_h - img_h
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
        }
        else if ( ry == 0 )
        {
            int i;
            int j;
            int remaining_w;
            img.DrawSubImage( par_partial_x, par_partial_y, rx, img_h, par_partial_x, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            i           = img_w - rx * 2;
            remaining_w = par_partial_w - rx * 2;
            j           = 0;
            while ( remaining_w > 0 )
            {
                img.DrawSubImage( par_partial_x + rx + j * i, par_partial_y, ( remaining_w < i ? remaining_w : i ), img_h, par_partial_x + j * i, par_partial_y
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                remaining_w -= i;
                j++;
            }
            img.DrawSubImage( par_partial_x + par_partial_w - rx, par_partial_y, rx, img_h, par_partial_x + par_partial_w - img_w, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
        }
        else
        {
            // The tileable middle of the source; a 30x24 image with rx 10 and ry 8 tiles in 10x8
            // pieces.
            final int box_w = img_w - rx * 2;
            final int box_h = img_h - ry * 2;
            /* corners */
            img.DrawSubImage( par_partial_x, par_partial_y, rx, ry, par_partial_x, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            img.DrawSubImage( par_partial_x + par_partial_w - rx, par_partial_y, rx, ry, par_partial_x + par_partial_w - img_w, par_partial_y
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            img.DrawSubImage( par_partial_x, par_partial_y + par_partial_h - ry, rx, ry, par_partial_x, par_partial_y + par_partial_h - img_h
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            img.DrawSubImage( par_partial_x + par_partial_w - rx, par_partial_y + par_partial_h - ry, rx, ry, par_partial_x + par_partial_w - img_w, par_partial_y + par_partial_h - img_h
                    ,0xFFFFFF
                    ,0
            );
            applet.NoClip();
            /* top and bottom edges */
            int x = par_partial_x + rx;
            // When the box is narrower than 2*rx, w is not positive, no edge tiles are drawn and
            // the corners overlap.
            int w = par_partial_w - rx * 2;
            int draw_w;
            while ( w > 0 )
            {
                if ( w < box_w )
                {
                    draw_w = w;
                }
                else
                {
                    draw_w = box_w;
                }
                img.DrawSubImage( x, par_partial_y, draw_w, ry, x - rx, par_partial_y
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                img.DrawSubImage( x, par_partial_y + par_partial_h - ry, draw_w, ry, x - rx, par_partial_y + par_partial_h - img_h
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                x += box_w;
                w -= box_w;
            }
            /* left and right edges */
            int y = par_partial_y + ry;
            int h = par_partial_h - ry * 2;
            int draw_h;
            while ( h > 0 )
            {
                if ( h < box_h )
                {
                    draw_h = h;
                }
                else
                {
                    draw_h = box_h;
                }
                img.DrawSubImage( par_partial_x, y, rx, draw_h, par_partial_x, y - ry
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                img.DrawSubImage( par_partial_x + par_partial_w - rx, y, rx, draw_h, par_partial_x + par_partial_w - img_w, y - ry
                        ,0xFFFFFF
                        ,0
                );
                applet.NoClip();
                y += box_h;
                h -= box_h;
            }
            /* center tiles */
            y = par_partial_y + ry;
            h = par_partial_h - ( ry * 2 );
            while ( h > 0 )
            {
                if ( h < box_h )
                {
                    draw_h = h;
                }
                else
                {
                    draw_h = box_h;
                }
                x = par_partial_x + rx;
                w = par_partial_w - ( rx * 2 );
                while ( w > 0 )
                {
                    if ( w < box_w )
                    {
                        draw_w = w;
                    }
                    else
                    {
                        draw_w = box_w;
                    }
                    // An origin of (x - rx, y - ry) puts source pixel (rx, ry) at the tile's
                    // corner, so every tile repeats the middle of the source.
                    img.DrawSubImage( x, y, draw_w, draw_h, x - rx, y - ry
                            ,0xFFFFFF
                            ,0
                    );
                    applet.NoClip();
                    x += box_w;
                    w -= box_w;
                }
                y += box_h;
                h -= box_h;
            }
        }
    }

    /**
     * Draws one 1-pixel column per x, each blended by its position out of partial_w; a width of
     * zero or less draws nothing.
     */
    public void DrawHorizontalGradient( int partial_x, int partial_y, int partial_w, int partial_h, int high_color, int low_color )
    {
        int cur_x;

        for ( cur_x = 0; cur_x < partial_w; ++cur_x )
        {
            applet.SetColor( ModulateTwoColors( low_color, high_color, cur_x, partial_w ) );
            applet.FillRect( partial_x + cur_x, partial_y, 1, partial_h );
        }
    }

    /**
     * Arrows only appear when flag bit 0x400000 is clear and the button links to a menu on at
     * least one side.
     */
    public void DrawLeftRightNavigationArrows( GS60_MenuButton use_button, int button_count_per_page )
    {
        final int left_x__off_of_menu_box;
        final int right_x__off_of_menu_box;
        final int arrow_y;

        if ( ( use_button.flags & 0x400000 ) == 0 &&
             ( use_button.navigate_to_menu_left != 0 ||
               use_button.navigate_to_menu_right != 0 )
                )
        {
            // Vertically centred on the title box, one pixel up. The left and right x sit one
            // pixel inside the title box's edges, and all three are shifted by the menu
            // background's screen offset.
            arrow_y = applet.menu_bg_screen_yoff + applet.dynamic_little_boxes__title_y[ applet.dynamic_little_boxes__cur_index ] + ( ( applet.dynamic_little_boxes__title_h[ applet.dynamic_little_boxes__cur_index ] ) >> 1 ) - 1;
            left_x__off_of_menu_box  = applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__title_x[ applet.dynamic_little_boxes__cur_index ] + 1;
            right_x__off_of_menu_box = applet.menu_bg_screen_xoff + applet.dynamic_little_boxes__title_x[ applet.dynamic_little_boxes__cur_index ] + applet.dynamic_little_boxes__title_w[ applet.dynamic_little_boxes__cur_index ] - 1;

            final int arrow_side_x__off_of_arrow_y = 0;
            final int arrow_w                      = arrow_side_x__off_of_arrow_y;

            Touchscreen_HotspotRegistry_AddHotspot(
                    left_x__off_of_menu_box   - ( arrow_w ),
                    arrow_y - arrow_side_x__off_of_arrow_y,
                    0,
                    0,
                    12,
                    24
            );
            Touchscreen_HotspotRegistry_AddHotspot(
                    right_x__off_of_menu_box   - ( 0 + arrow_w ),
                    arrow_y - arrow_side_x__off_of_arrow_y,
                    0,
                    0,
                    13,
                    24
            );
            final int modulated_color = ModulateTwoColors( 0xC31313, 0xEDCB05, arrow_modulation_factor, 400 );
            for ( int x_offset = 0; x_offset < arrow_w; x_offset++ )
            {
                final int arrow_h_calc = arrow_side_x__off_of_arrow_y - x_offset;
                if ( use_button.navigate_to_menu_left /* not 0 */ != 0 ) { SetColor( modulated_color ); } else { SetColor( 0xC31313 ); }
                FillRect(
                        left_x__off_of_menu_box + arrow_w - 1 - x_offset,
                        arrow_y - ( -1 - x_offset ), 
                        1, 
                        ( arrow_h_calc << 1 /* top half then bottom half */ ) - 1
                );
                if ( use_button.navigate_to_menu_right /* not 0 */ != 0 ) { SetColor( modulated_color ); } else { SetColor( 0xC31313 ); }
                FillRect(
                        right_x__off_of_menu_box - arrow_w + x_offset,
                        arrow_y - ( -1 - x_offset ), 
                        1, 
                        ( arrow_h_calc << 1 /* top half then bottom half */ ) - 1
                );
            }
        }
    }

    /**
     * Draws a 1-pixel line in cur_color through the shared static vertex buffer, overwriting its
     * first four values. It does nothing while that buffer is null.
     */
    void DrawLine( int x1, int y1, int x2, int y2 )
    {
        if ( GS60_Android_Image.vertex_buffer != null )
        {
            final GL10                 gl = GS60_Android_Main.gs60_android_main.gl;

            GS60_Android_Image.vertex_buffer.put( 0, x1 );
            GS60_Android_Image.vertex_buffer.put( 1, y1 );
            GS60_Android_Image.vertex_buffer.put( 2, x2 );
            GS60_Android_Image.vertex_buffer.put( 3, y2 );

            gl.glLineWidth( 1f );
            // OpenGL ES clamps colour components to 0..1, so the 255.0f alpha gives full opacity.
            gl.glColor4f( ( ( cur_color >> 16 ) & 0xFF ) / 255.0f, ( ( cur_color >> 8 ) & 0xFF ) / 255.0f, ( ( cur_color ) & 0xFF ) / 255.0f, 255.0f );
            gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, GS60_Android_Image.vertex_buffer );
            // The vertex array is enabled for this draw only and disabled again afterwards.
            gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
            gl.glDrawArrays( GL10.GL_LINES, 0, 2);
            gl.glDisableClientState( GL10.GL_VERTEX_ARRAY );
        }
    }

    public void DrawMenuBackground()
    {
        PROJ_DrawMenuBackgroundOverlay();
    }


}
