/*
 * Simulates and draws a fireworks show of ten bursts, each with twenty particles whose last eight
 * positions form a fading trail. paint() drives everything: Process() reads the clock,
 * Process_Spawn starts any burst whose spawn time has passed, and Process_OneFirework moves each
 * burst in fixed 100 ms steps. Positions and velocities use fixed point with 14 fractional bits.
 * All methods share one linear congruential generator in rng, and each burst's sprite frame is
 * timed by the wall time between paints.
 */
package com.pellerio.solpaid;

class PROJ_Fireworks
{
  public PROJ_Fireworks( GS60_Applet applet )
  {
    firework = new Firework[ NUM_FIREWORKS ];
    for ( int i = 0; i < NUM_FIREWORKS; i++ )
    {
      firework[ i ] = new Firework();
    }
    firework_assets__frame_rate            = new int[ NUM_FIREWORKS ];
    firework_assets__elapse_time_per_frame = new int[ NUM_FIREWORKS ];
    firework_assets__frame_index           = new int[ NUM_FIREWORKS ];

    this.applet = applet;
    now = (int)android.os.SystemClock.uptimeMillis();
    rng = (int)android.os.SystemClock.uptimeMillis() & 0x7FFFFFFF;
    gravity = this.applet.ComputeSqrt( ( this.applet.dph_screen_w__use_macro_instead << 14 ) / 3000 );
    
    for ( int stroke = 0; stroke < NUM_STROKES; stroke++ )
    {
      particle_diameter[ stroke ] = stroke < 4 ? 2 : 1;
    }
    
    int color_index = 0;
    particle_color[ color_index++ ][ 0 ] = (157<<16) + (226<<8) + 255;    // light blue
    particle_color[ color_index++ ][ 0 ] = (255<<16) + (117<<8) + 180;    // pink
    particle_color[ color_index++ ][ 0 ] = (255<<16) + (155<<8) + 125;    // peach
    particle_color[ color_index++ ][ 0 ] = (255<<16) + (104<<8) + 106;    // red
    particle_color[ color_index++ ][ 0 ] = (255<<16) + (194<<8) + 78;     // yellow
    particle_color[ color_index++ ][ 0 ] = (151<<16) + (203<<8) + 140;    // green
    
    for ( int toneIndex = 0; toneIndex < 6; toneIndex++ )
    {
      // Each darker shade scales the base channels by (9 - i) / 9, so a red channel of 255 gives
      // 226 at i = 1 and 56 at i = 7, while shade 0 keeps the full color.
      for ( int i = 1; i < NUM_STROKES; i++ )
      {
        int red, green, blue;
        red   = ((particle_color[ toneIndex ][ 0 ] >> 16 ) & 0xFF ) * ( NUM_STROKES + 1 - i ) / ( NUM_STROKES + 1 );
        green = ((particle_color[ toneIndex ][ 0 ] >> 8  ) & 0xFF ) * ( NUM_STROKES + 1 - i ) / ( NUM_STROKES + 1 );
        blue  = ( particle_color[ toneIndex ][ 0 ]          & 0xFF ) * ( NUM_STROKES + 1 - i ) / ( NUM_STROKES + 1 );
        particle_color[ toneIndex ][ i ] = ( red << 16 ) + ( green << 8 ) + blue;
      }
    }
    
    firework[ 0 ].next_spawn_time = now + 200;
    for ( int i = 0; i < NUM_FIREWORKS; i++ )
    {
      // The generator is masked to 31 bits so the modulus never sees a negative value, and its low
      // 8 bits are dropped before use; this gives each burst a first spawn 100 to 2099 ms from
      // now.
      rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
      firework[ i ].next_spawn_time = rng >> 8;
      firework[ i ].next_spawn_time %= 2000;
      firework[ i ].next_spawn_time += now + 100;
      firework[ i ].active = false;
    }
    // This runs after the loop so that the first burst always appears 200 ms after construction.
    firework[ 0 ].next_spawn_time = now + 200;
  
    last_process_time = now;
  
    if ( ( applet.firework_sparkle == null ) || !applet.firework_sparkle.isLoaded() )
    {
      if ( applet.firework_sparkle == null )
        applet.firework_sparkle = new GS60_Android_Image();

      applet.firework_sparkle.LoadImage( "/fireworks.png" );
    }

    // The sprite image is read as a horizontal strip of square frames, so the frame count is width
    // over height and the frame size is the height.
    firework_assets__frame_num = applet.firework_sparkle.getWidth() / applet.firework_sparkle.getHeight();
    firework_assets__size      = applet.firework_sparkle.getHeight();

    for ( int i = 0; i < NUM_FIREWORKS; i++ )
    {
      // Spreads the strip's frames over the wait until spawn: a spawn 1000 ms away with 5 frames
      // gives 200 ms per frame.
      firework_assets__frame_rate[ i ]             = ( firework[ i ].next_spawn_time - now ) / firework_assets__frame_num;
      firework_assets__elapse_time_per_frame[ i ]  = 0;
      firework_assets__frame_index[ i ]            = 0;
      firework_assets__last_paint                  = 0;
    }
  }
  
  private void Process()
  {
    now = (int)android.os.SystemClock.uptimeMillis();

    Process_Spawn();
    
    // Each paint feeds its elapsed time to every burst's frame timer, whether or not a simulation
    // step runs.
    int process_time = now - last_process_time;
    int elapse_paint_time = now - firework_assets__last_paint;
    firework_assets__last_paint = now;
    for ( int i = 0; i < NUM_FIREWORKS; i++ )
    {
      firework_assets__elapse_time_per_frame[ i ] += elapse_paint_time;
    }
    
    // Elapsed time is rounded to whole 100 ms steps, so 180 ms gives 2 steps. last_process_time
    // then moves forward by 200, carrying the 20 ms overshoot into the next call. Zero steps
    // leaves it unchanged.
    int time_to_process = (process_time + 50) / 100;
    
    // After a long pause, 350 ms or more, only three steps run and the clock resyncs to now, so
    // the backlog is dropped and not replayed.
    if( time_to_process > 3 )
    {
      time_to_process = 3;
      last_process_time = now;
    }
    else if( time_to_process < 0 )
    {
      return;    
    }
    else
    {
      last_process_time += time_to_process * 100;
    }
  
    while( --time_to_process >= 0 )
    {
      for ( int i = 0; i < NUM_FIREWORKS; i++ )
      {
        Process_OneFirework( firework[i], i );
      }
    }  
  }

  private void Process_Spawn()
  {
    for ( int i = 0; i < NUM_FIREWORKS; i++ )
    {
      // Comparing by subtraction keeps the test correct when the int uptime wraps.
      if ( !firework[ i ].active && ( now - firework[ i ].next_spawn_time > 0 ) )
      {
        firework[ i ].active = true;
        for ( int j = 0; j < 2; j++ )
        {
          for ( int k = 0; k < 10; k++ )
          {
            rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
            firework[ i ].color[ j ] = rng >> 8;
          
            firework[ i ].color[ j ] %= 6;
            rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
            firework[ i ].color_change[ j ] = rng >> 8;

            firework[ i ].color_change[ j ] %= 6;
          }
        }
        rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
        // With 60% chance both particle halves share one color pair.
        if ( ( (rng >> 8) % 100 ) >= 40 ) 
        {
          firework[ i ].color_change[ 1 ] = firework[ i ].color_change[ 0 ];
          firework[ i ].color[ 1 ] = firework[ i ].color[ 0 ];
        }
        rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
        // With 60% chance the burst keeps its colors, because the color switch after 900 ms then
        // writes back the same values.
        if ( ( (rng >> 8) % 100 ) >= 40 )
        {
          firework[ i ].color_change[ 0 ] = firework[ i ].color[ 0 ];
          firework[ i ].color_change[ 1 ] = firework[ i ].color[ 1 ];
        }
        rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
        // The centre lands in [w/8, 7w/8) horizontally and [h/8, 5h/8) vertically; for w = 800, x
        // is 100 to 699 before the shift to fixed point.
        int x = ( (rng >> 8) % ( applet.dph_screen_w__use_macro_instead * 3/4) );
        rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
        int y = ( (rng >> 8) % ( applet.dph_screen_h__use_macro_instead >> 1) );
        
        x = ( x + ( applet.dph_screen_w__use_macro_instead >> 3 ) ) << 14;
        y = ( y + ( applet.dph_screen_h__use_macro_instead >> 3 ) ) << 14;
        for (int j = 0; j < 20; j++)
        {
          for (int k = 0; k < 8; k++)
          {
            // All eight history slots start at the centre, so each trail grows out of a single
            // point.
            firework[ i ].trail[ j ].px[ k ] = x;
            firework[ i ].trail[ j ].py[ k ] = y;
          }
        }

        rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;

        int max_vel; 
        // For a width of 1024, min_vel is 100 and max_vel becomes 150, giving speeds of 100 to
        // 249. These are then converted to fixed point and divided by 20.
        max_vel = (applet.dph_screen_w__use_macro_instead * 250) >> 10;
        int min_vel = applet.dph_screen_w__use_macro_instead * 100 >> 10;
        max_vel -= min_vel;
        int vel = ( (rng >> 8) % max_vel ) + min_vel;
        vel <<= 14; 
        vel = vel * 100 / 2000;

        // 8192 >> 14 is one half, so every particle's vy gets minus half the speed added.
        int dir = -(int)(vel * (long)8192 >> 14);
        // 3 * 819 / 4 is 614, the random spread allowed inside each particle's 819-unit slice.
        int theta = 3 * 819 / 4;
        
        // Generation to vx and vy of 20 trail bullets.
        rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
        int rand_dir = (rng >> 8) % 16384;

        for ( int j = 0; j < 20; j++ )
        {
          // Each particle's angle steps forward by 819, about a twentieth of the 16384 range that
          // rand_dir starts in. The vy term reads Sin 4096 further on, a quarter of that range.
          rand_dir += 819;
        
          rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
          int rand_theta = ( ( (rng >> 8) % theta ) + rand_dir );
        
          firework[ i ].trail[j].vx = (int)( ( applet.Sin( rand_theta ) * (long)vel ) >> 14 );
          firework[ i ].trail[j].vy = (int)( ( applet.Sin( rand_theta + 4096 ) * (long)vel ) >> 14 ) + dir;
        }
      }
    }
  }

  private void Process_OneFirework( Firework firework, int firework_index )
  {
    if ( firework.active )
    {
      int time_since_birth = now - firework.next_spawn_time;
    
      // A burst lives 2000 ms from its spawn time. It then waits 100 to 999 ms, and its frame
      // timing restarts so that the strip plays across that wait.
      if ( time_since_birth > 2000 )
      {
        firework.active = false;
      
        rng = ( rng * 1664525 + 1013904223 ) & 0x7FFFFFFF;
        firework.next_spawn_time = rng >> 8;
        firework.next_spawn_time %= 900;
        firework.next_spawn_time += now + 100;
        
        firework_assets__frame_rate[ firework_index ] = ( firework.next_spawn_time - now ) / firework_assets__frame_num; 
        firework_assets__elapse_time_per_frame[ firework_index ] = 0;
        firework_assets__frame_index[ firework_index ] = 0;
      }
      else
      {
        // After 900 ms the particles switch to their color_change pair.
        if ( time_since_birth > 900 )
        {
          firework.color[ 0 ] = firework.color_change[ 0 ];
          firework.color[ 1 ] = firework.color_change[ 1 ];
        }
        for ( int i = 0; i < 20; i++ )
        {
          // Shifting from the tail down keeps each slot from being overwritten before it is
          // copied. Index 0 then gets the new position and the oldest one drops off.
          for ( int j = 7; j > 0; j-- )
          {
            firework.trail[ i ].px[ j ] = firework.trail[ i ].px[ j - 1 ];
            firework.trail[ i ].py[ j ] = firework.trail[ i ].py[ j - 1 ];
          }
          firework.trail[ i ].px[ 0 ] += firework.trail[ i ].vx;
          firework.trail[ i ].py[ 0 ] += firework.trail[ i ].vy;
          // Gravity is added after the move, so it takes effect from the next step on.
          firework.trail[ i ].vy += gravity;
        }

        // The frame moves on by one each time frame_rate ms of paint time has built up, and the
        // next line holds it at the last frame.
        if ( firework_assets__elapse_time_per_frame[ firework_index ] >= firework_assets__frame_rate[ firework_index ] )
        { 
          firework_assets__frame_index[ firework_index ]++;
          firework_assets__elapse_time_per_frame[ firework_index ] = 0;
        }

        firework_assets__frame_index[ firework_index ] = firework_assets__frame_index[ firework_index ] < firework_assets__frame_num
         ? firework_assets__frame_index[ firework_index ] : firework_assets__frame_num - 1;
      }
    }
  }

  public void paint()
  {
    Process();

    // Draw the fireworks with a trail
    for ( int fw = 0; fw < NUM_FIREWORKS; fw++ )
    {
      if ( firework[ fw ].active )
      {
        // After 1500 ms the drawn trail shortens by 8 slots per 500 ms: at 1750 ms
        // distance_from_head is 4, so only slots 0 to 3 are drawn, using shades 4 to 7. At 2000 ms
        // nothing is drawn.
        int time_from_birth = now - firework[ fw ].next_spawn_time;
        int distance_from_head = 0;
        if ( time_from_birth > 3 * 500 )
          distance_from_head = ( ( time_from_birth - 3 * 500 ) * 8 / 500 );
        // Drawing runs from the oldest slot to the newest so that newer positions land on top.
        for ( int i = NUM_STROKES - 1; i >= 0; i-- )
        {
          int index = i + distance_from_head;
          if ( index < NUM_STROKES )
          {
            int bnst_paint = 2;
            
            // Pass b = 0 draws even particles with color[0], and pass b = 1 draws odd ones with
            // color[1].
            for ( int b = 0; b <= bnst_paint - 1; b++ )
            {
              for ( int j = b; j < 20; j += 2 )
              {
                int sprite_size    = firework_assets__size;
                int sprite_size_hf = sprite_size >> 1;
            
                int px = firework[ fw ].trail[ j ].px[ i ];
                int py = firework[ fw ].trail[ j ].py[ i ];
            
                px = px >> 14;
                py = py >> 14;
            
                // Alpha is the shade's red channel as a share of the base red, scaled to 255.
                // Shade 4 of a 255 red is 141, which gives 55% and an alpha of 140.
                applet.SetAlpha( 100 * ( ( particle_color[ firework[ fw ].color[ b ] ][ index ] >> 16 ) & 0xFF )
                  / ( ( particle_color[ firework[ fw ].color[ b ] ][ 0 ] >> 16 ) & 0xFF ) * 255 / 100 );
                // The sprite is centred on the particle. Its source offset moves left by one frame
                // width for each frame index.
                applet.firework_sparkle.DrawSubImage( px - sprite_size_hf, py - sprite_size_hf, firework_assets__size, firework_assets__size, (px - sprite_size_hf) - ( firework_assets__frame_index[ fw ] * firework_assets__size), py - sprite_size_hf, particle_color[ firework[ fw ].color[ b ] ][ 0 ], 0);

                applet.NoClip();
                applet.SetAlpha( 255 );
              }
            }          
          }
        }
      }
    }
  }
  
  
  GS60_Applet applet;
  /**
   * Last clock reading, taken in Process and shared by the spawn, step and paint code.
   */
  int now;
  int rng;
  /**
   * Fixed-point amount added to each particle's vy on every 100 ms step.
   */
  int gravity;
  int last_process_time;
  
  // Fireworks
  private final static int NUM_FIREWORKS = 10;
  private final static int NUM_STROKES = 8;
  private final static short NUM_COLORS = 6;
  private final static short NUM_STROKELENGTH = 8;
  private int particle_diameter[] = new int[NUM_STROKES];
  /**
   * Rows are the six base colors and columns are the shades per trail slot, with column 0 being
   * the base.
   */
  private int particle_color[][] = new int[ NUM_COLORS ][ NUM_STROKES ];
  private Firework firework[];

  /**
   * Holds the last eight fixed-point positions of one particle, newest at index 0, plus its
   * velocity per step.
   */
  public class Trail
  {
    public int px[] = new int[NUM_STROKELENGTH];
    public int py[] = new int[NUM_STROKELENGTH];
    public int vx, vy; 
  }

  public class Firework
  {
    public Firework()
    {
      trail = new Trail[ 20 ];
      for ( int i = 0; i < 20; i++ )
      {
        trail[ i ] = new Trail();
      }
    }
    /**
     * Holds the planned start while a burst is idle, and serves as its birth time once active.
     */
    public int next_spawn_time;
    public Trail[] trail;
    public int color[] = new int[2];
    public int color_change[] = new int[2];
    public boolean active;
  }

  /**
   * Per-burst sprite timing: ms per frame, ms built up toward the next frame, and the current
   * frame.
   */
  private int firework_assets__frame_rate[];
  private int firework_assets__elapse_time_per_frame[];
  private int firework_assets__frame_index[];
  private int firework_assets__last_paint;
  private int firework_assets__frame_num;
  private int firework_assets__size;
}
