package com.pellerio.solpaid;

class GS60_Applet {
	public int achievements_text_index;

	private GS60_Applet applet;
	public GS60_Android_Image cardBackImage;
	public GS60_Android_Image cardShadowImage;
	public int cardback_h__unscaled;
	public int cardback_w__unscaled;

	public int cardfront_h__unscaled;
	public int cardfront_w__unscaled;
	public sCustomSolitaireGameBase custom_game;

	public int dph_screen_h__previous_value_for_detecting_change;
	public int dph_screen_h__use_macro_instead;
	public int dph_screen_h__without_ad_banners;
	public int dph_screen_w__previous_value_for_detecting_change;

	public int dph_screen_w__use_macro_instead;

	public int dph_screen_w__without_ad_banners;

	public int dph_screen_y_offset_due_to_ad_banners;

	public GS60_Android_Image emptySpotImage_Club;

	public GS60_Android_Image emptySpotImage_Diamond;

	public GS60_Android_Image emptySpotImage_Heart;

	public GS60_Android_Image emptySpotImage_Spade;

	public GS60_Android_Image flipAgainImage;
	public boolean full_redraw_this_frame;
	GS60_Android_Image menu_credit_bar_digits;
	private int partialRedrawClipRect1_h;

	private int partialRedrawClipRect1_w;
	private int partialRedrawClipRect1_x;
	private int partialRedrawClipRect1_y;
	private int partialRedrawClipRect2_h;
	private int partialRedrawClipRect2_w;
	private int partialRedrawClipRect2_x;
	private int partialRedrawClipRect2_y;
	public GS60_Android_Image pileNumbersImage;
	public PROJ_Canvas_Solitaire proj_canvas;
	public GS60_Android_Image tableImage;
	public boolean tracking__card_back_drawn;

	public GS60_Android_Image[] cardFaceImage;
	public void drawBorder(int x, int y, char c, boolean is_chosen_slot)
	{
		int pix_x = x + proj_canvas.xoff;
		int pix_y = y + proj_canvas.yoff;

		if(full_redraw_this_frame ||
		   intersectClipRect(pix_x, pix_y, custom_game.card_pix_width, custom_game.card_pix_height))
		{
			// translucent card back as the empty slot
			{
				// 178 of 255 gives the translucent slot. Alpha must be set back to 0xff
				// afterwards, or later draws stay translucent.
				SetAlpha(178);

				int wide = custom_game.card_pix_width;
				int high = custom_game.card_pix_height;

				cardBackImage.DrawScaledSubImage(
					(pix_x       )<<14, (pix_y       )<<14,
					(pix_x + wide)<<14, (pix_y       )<<14,
					(pix_x       )<<14, (pix_y + high)<<14,
					(pix_x + wide)<<14, (pix_y + high)<<14,
					0<<14,
					0<<14,
					cardback_w__unscaled<<14,
					cardback_h__unscaled<<14,
					0, 0);

				SetAlpha(0xff);
			}

			// border image
			{
				int pix_x_center = pix_x + ((custom_game.card_pix_width-1)>>1);
				int pix_y_center = pix_y + ( custom_game.card_pix_height   >>1);

				GS60_Android_Image the_image = null;
				int sub_region_x     = 0;
				int sub_region_y     = 0;
				int sub_region_width = 0;
				int sub_region_height= 0;
				if(c == '~')
				{
					the_image = flipAgainImage;
				}
				else if(c == '$')
				{
					the_image = emptySpotImage_Heart;
				}
				else if(c == '%')
				{
					the_image = emptySpotImage_Spade;
				}
				else if(c == '^')
				{
					the_image = emptySpotImage_Diamond;
				}
				else if(c == '&')
				{
					the_image = emptySpotImage_Club;
				}
				else
				{
					// pile numbers are laid out in a 4x4 grid
					int number = 0;
					switch(c)
					{
						case 'T': number = 10; break;
						case 'J': number = 11; break;
						case 'Q': number = 12; break;
						case 'K': number = 13; break;
						case 'A': number = 14; break;
						default : number = c - '0'; break;
					}

					sub_region_width = pileNumbersImage.getWidth() / 4;
					sub_region_height = pileNumbersImage.getHeight() / 4;
					sub_region_x = (number % 4) * sub_region_width;
					sub_region_y = (number / 4) * sub_region_height;
					the_image = pileNumbersImage;
				}

				if(the_image != null)
				{
					// A zero sub-region means a single-image glyph, which is drawn whole.
					if(sub_region_width == 0)
					{
						sub_region_width = the_image.getWidth();
					}

					if(sub_region_height == 0)
					{
						sub_region_height = the_image.getHeight();
					}

					// half...
					int half_img_new_w = custom_game.card_pix_width  * sub_region_width  / cardfront_w__unscaled / 2;
					int half_img_new_h = custom_game.card_pix_height * sub_region_height / cardfront_h__unscaled / 2;

					the_image.DrawScaledSubImage(
							(pix_x_center-half_img_new_w)<<14, (pix_y_center-half_img_new_h)<<14,
							(pix_x_center+half_img_new_w)<<14, (pix_y_center-half_img_new_h)<<14,
							(pix_x_center-half_img_new_w)<<14, (pix_y_center+half_img_new_h)<<14,
							(pix_x_center+half_img_new_w)<<14, (pix_y_center+half_img_new_h)<<14,
							(sub_region_x               )<<14, (sub_region_y                )<<14,
							(sub_region_width           )<<14,  (sub_region_height          )<<14,
							0x00FFFFFF, 0);

				}
			}
		}
	}

	public void drawCard(sCard card, int autodeal__last_draw_x, int autodeal__last_draw_y, sCard card_oncoming, int push_along_x, int push_along_y, boolean is_chosen_card, int slide_order)
	{
		if(custom_game.autodeal__active == false)
		{
			// Outside autodeal the start time is cleared, so a later autodeal begins fresh.
			card.autodeal__start_time = 0;
		}

		boolean face_up = card.FACE_UP();

		// card is autodealing / sparkling etc.
		if(custom_game.autodeal__active == true && card.Autodeal_Sliding(custom_game) == true)
		{
			// Any card still sliding or waiting clears the flag, so autodeal__done stays true only
			// for a frame with none.
			custom_game.autodeal__done = false;

			// slide duration not computed yet
			if(card.autodeal__slide_duration == 1073741823)
			{
				int t_dx = autodeal__last_draw_x - card.autodeal__starting_x;
				if(t_dx < 0)
				{
					t_dx = -t_dx;
				}
				t_dx <<= 14;
				int t_dy = autodeal__last_draw_y - card.autodeal__starting_y;
				if(t_dy < 0)
				{
					t_dy = -t_dy;
				}
				t_dy <<= 14;

				// The squares are taken in long and shifted down by 24 because two values already
				// shifted by 14 overflow an int; a 100 px distance is 1,638,400 before squaring,
				// and (1,638,400²)>>24 is 160,000, which is 100² shifted left by 4.
				int sq_sum = (int)(((long)t_dx * (long)t_dx) >> 24) + (int)(((long)t_dy * (long)t_dy) >> 24);
				sq_sum = applet.ComputeSqrt(sq_sum);
				sq_sum <<= 5;

				int sq_sum_whole = sq_sum >> 14;

				// The distance is divided by the screen height, so the duration scales with the
				// screen. The <<14 and /16384L cancel each other.
				card.autodeal__slide_duration = (int)(((long)(sq_sum / applet.dph_screen_h__use_macro_instead * 1000) << 14) / 16384L) >> 14;

				// cards that flip while sliding get a longer minimum
				int min_duration = 150;
				if(face_up != card.autodeal__start_face_up)
				{
					min_duration = 200;
				}

				// restrict min and max, just to prevent problems.
				if(card.autodeal__slide_duration < min_duration)
				{
					card.autodeal__slide_duration = min_duration;
				}

				if(card.autodeal__slide_duration > 500)
				{
					card.autodeal__slide_duration = 500;
				}
			}

			// a sliding card is drawn only in the shadow (3) and sliding (4) passes
			if(slide_order != 3 && slide_order != 4)
			{
				return;
			}

			// slide progress, 1<<14 being the whole slide
			int int_t = ((custom_game.autodeal__cur_time - card.autodeal__start_time)<<14) / card.autodeal__slide_duration;

			int i_x = card.autodeal__starting_x + ((((autodeal__last_draw_x - card.autodeal__starting_x) * int_t) + (1<<13)) >> 14);
			int i_y = card.autodeal__starting_y + ((((autodeal__last_draw_y - card.autodeal__starting_y) * int_t) + (1<<13)) >> 14);

			if((card.autodeal__sparkle_flags & 0x10) != 0)
			{
				// sparkle at the start position... not the slide
				applet.custom_game.SparkleConstructParticles(card.autodeal__starting_x + proj_canvas.xoff, card.autodeal__starting_y + proj_canvas.yoff);
				applet.custom_game.SparkleCommit();
				card.autodeal__sparkle_flags &= ~0x10;
			}

			// home made sinewave...
			int i_addition_delta = (custom_game.card_pix_height>>(applet.custom_game.autodeal__really_a_card_slide?1:0))  *  applet.Sin(int_t>>1);
			i_addition_delta = (i_addition_delta + (1<<13)) >> 14;

			// take shadow into account
			if(slide_order == 3)
			{
				// The shadow moves down and right by the lift while the card moves up and left, so
				// the two part as the card rises.
				int the_shadow_offset_y__unscaled = i_y + i_addition_delta;
				int the_shadow_offset_x__unscaled = i_x + (i_addition_delta>>1);
				int w2 = custom_game.card_pix_width;

				if(face_up != card.autodeal__start_face_up)
				{
					// This is the absolute value of Sin, which narrows the shadow in step with the
					// flipping card. The narrowed shadow is then re-centred under the card.
					w2 = (custom_game.card_pix_width * (applet.Sin((int_t>>1) + (1<<12)) < 0 ? -applet.Sin((int_t>>1) + (1<<12)) : applet.Sin((int_t>>1) + (1<<12)))) >> 14;
					the_shadow_offset_x__unscaled += (custom_game.card_pix_width - w2) >> 1;
				}

				drawCardShadow(proj_canvas.xoff + the_shadow_offset_x__unscaled, proj_canvas.yoff + the_shadow_offset_y__unscaled, w2, custom_game.card_pix_height);
				return;
			}

			autodeal__last_draw_y = i_y - i_addition_delta;
			autodeal__last_draw_x = i_x - (i_addition_delta>>1);

			// flip card...
			if(face_up != card.autodeal__start_face_up)
			{
				int flip_angle = 0;
				// flip_angle runs 0 to 1<<13 when turning face up and 1<<13 to 0 when turning face
				// down. drawSlidingCard shows the back at 0 and the face at 1<<13.
				if(face_up)
				{
					flip_angle = int_t>>1;
				}
				else
				{
					flip_angle = (1<<13) - (int_t>>1);
				}

				drawSlidingCard(card, autodeal__last_draw_x, autodeal__last_draw_y, flip_angle, false);
				return;
			}
			// otherwise it is drawn below at its current slide position
		}
		else if(custom_game.autodeal__active == true && card.Autodeal_AwaitingLaunch(custom_game) == true)
		{
			// a card awaiting launch is drawn only in the shadow (3) and foreground (5) passes
			if(slide_order != 3 && slide_order != 5)
			{
				return;
			}

			custom_game.autodeal__done = false;
			// A card waiting to launch stays at its remembered pre-slide position and keeps its
			// starting face.
			autodeal__last_draw_x = card.autodeal__last_draw_x;
			autodeal__last_draw_y = card.autodeal__last_draw_y;
			face_up = card.autodeal__start_face_up;
		}
		// card is not sliding
		else
		{
			if((card.autodeal__sparkle_flags & 0x20) != 0)
			{
				applet.custom_game.SparkleConstructParticles(proj_canvas.xoff + autodeal__last_draw_x, proj_canvas.yoff + autodeal__last_draw_y);
				applet.custom_game.SparkleCommit();
				card.autodeal__sparkle_flags &= ~0x20;
			}

			// remember where the card was drawn, as the start of a later slide
			if(slide_order == 1 ||
			   slide_order == 2
			  )
			{
				card.autodeal__last_draw_x = autodeal__last_draw_x;
				card.autodeal__last_draw_y = autodeal__last_draw_y;
			}
			else
			{
				return;
			}
			card.autodeal__start_time = 0;
		}

		// card is just sitting there
		{
			int gcd_pw = custom_game.card_pix_width;
			int gcd_ph = custom_game.card_pix_height;

			// skip the card when a non-sliding oncoming card sits at the very same position
			if(card_oncoming == null || card_oncoming.Autodeal_Sliding(custom_game) == true ||
			   push_along_x - autodeal__last_draw_x != 0 || push_along_y - autodeal__last_draw_y != 0)
			{
				int pix_x = autodeal__last_draw_x + proj_canvas.xoff;
				int pix_y = autodeal__last_draw_y + proj_canvas.yoff;

				int pw = gcd_pw;
				int ph = gcd_ph;

				int brightness;
				if(is_chosen_card)
				{
					brightness = 0x8f8f8f;
				}
				else
				{
					brightness = 0xffffff;
				}

				if(face_up)
				{
					// Each suit has its own sheet with 7 faces per row, and RANK and SUIT are
					// 1-based. Rank 8 comes from row 1, column 0.
					int tex_y = cardfront_h__unscaled  *  ((card.RANK()-1) / 7);
					int tex_x = cardfront_w__unscaled  *  ((card.RANK()-1) % 7);
					cardFaceImage[card.SUIT()-1].DrawScaledSubImage(
						pix_x<<14,       pix_y<<14,
						(pix_x+pw)<<14,       pix_y<<14,
						pix_x<<14,       (pix_y+ph)<<14,
						(pix_x+pw)<<14, (pix_y+ph)<<14,
						tex_x<<14, tex_y<<14,
						cardfront_w__unscaled<<14, cardfront_h__unscaled<<14,
						brightness, 0);
				}
				else
				{
					cardBackImage.DrawScaledSubImage(
						pix_x<<14,       pix_y<<14,
						(pix_x+pw)<<14,       pix_y<<14,
						pix_x<<14,       (pix_y+ph)<<14,
						(pix_x+pw)<<14, (pix_y+ph)<<14,
						0, 0,
						cardback_w__unscaled<<14,
						cardback_h__unscaled<<14,
						brightness, 0);

					// The flag is set only when the top-left corner lies within the screen widened
					// by half a card on every side.
					if((pix_x > -(custom_game.card_pix_width>>1)) &&
					   (pix_y > -(custom_game.card_pix_height>>1)) &&
					   (pix_x < dph_screen_w__use_macro_instead + (custom_game.card_pix_width>>1)) &&
					   (pix_y < dph_screen_h__use_macro_instead + (custom_game.card_pix_height>>1))
					  )
					{
						tracking__card_back_drawn = true;
					}
				}
			}
		}
	}

	public void drawCardShadow(int x, int y, int w, int h)
	{
		x += applet.custom_game.card_base_shadow_offset_x;
		y += applet.custom_game.card_base_shadow_offset_y;

		if(cardShadowImage != null && cardShadowImage.isLoaded())
		{
			// The source rectangle uses the card-front size.
			cardShadowImage.DrawScaledSubImage(
				(int)x<<14, (int)y<<14,
				(int)(x + w)<<14, (int)y<<14,
				(int)x<<14, (int)(y + h)<<14,
				(int)(x + w)<<14, (int)(y + h)<<14,
				0<<14, 0<<14,
				(int)cardfront_w__unscaled<<14,
				(int)cardfront_h__unscaled<<14,
				0xffffff, 0);
		}
	}

	public void drawGameBackground()
	{
		SetColor(applet.bg_fill_color);
		FillRect(0, 0, dph_screen_w__use_macro_instead, dph_screen_h__use_macro_instead);

		if(tableImage != null && tableImage.isLoaded())
		{
			int full_x = (applet.dph_screen_w__use_macro_instead - applet.tableImage.getWidth()) * applet.tableImage_x / 8;
			int full_y = (applet.dph_screen_h__use_macro_instead - applet.tableImage.getHeight()) * applet.tableImage_y / 8;

			// square image covering the larger screen side, centered
			int img_size = (applet.dph_screen_w__use_macro_instead > applet.dph_screen_h__use_macro_instead) ? applet.dph_screen_w__use_macro_instead : applet.dph_screen_h__use_macro_instead;

			int img_x = (applet.dph_screen_w__use_macro_instead - img_size) >> 1;
			int img_y = (applet.dph_screen_h__use_macro_instead - img_size) >> 1;
			tableImage.DrawScaledSubImage(
				img_x<<14, img_y<<14,
				(img_x+img_size)<<14, img_y<<14,
				img_x<<14, (img_y+img_size)<<14,
				(img_x+img_size)<<14, (img_y+img_size)<<14,
				0<<14, 0<<14,
				tableImage.getWidth() <<14,
				tableImage.getHeight()<<14,
				0xffffff, 0);
		}
	}

	public void drawHandCursor(int x, int y, int selector)
	{
	}

	public void drawHighlight(int x, int y, int color, boolean card_backside)
	{
		int pix_x = x + proj_canvas.xoff;
		int pix_y = y + proj_canvas.yoff;

		SetColor(color);
		DrawRect(pix_x, pix_y, custom_game.card_pix_width, custom_game.card_pix_height);

		// The second rectangle, one pixel larger, makes a 2 px outline. The clip rectangle stored
		// below covers that outer edge.
		DrawRect(pix_x-1, pix_y-1, custom_game.card_pix_width+2, custom_game.card_pix_height+2);

		{
			// Faces and backs keep separate clip rectangles, so one of each can be remembered.
			if(card_backside == false)
			{
				partialRedrawClipRect1_x = pix_x-1;
				partialRedrawClipRect1_y = pix_y-1;
				partialRedrawClipRect1_w = custom_game.card_pix_width+2;
				partialRedrawClipRect1_h = custom_game.card_pix_height+2;
			}
			else
			{
				partialRedrawClipRect2_x = pix_x-1;
				partialRedrawClipRect2_y = pix_y-1;
				partialRedrawClipRect2_w = custom_game.card_pix_width+2;
				partialRedrawClipRect2_h = custom_game.card_pix_height+2;
			}
		}
	}

	public void drawHotkeyText(int num, int x_offset, int y_offset)
	{
	}

	public void drawSlidingCard(sCard card, int x_lc, int y_lc, int angle, boolean is_centered)
	{
		int i_anim_offset_x = proj_canvas.xoff;
		int i_anim_offset_y = proj_canvas.yoff;

		int pix_x = x_lc + i_anim_offset_x;
		int pix_y = y_lc + i_anim_offset_y;

		int pw = (int)(custom_game.card_pix_width);
		int ph = (int)(custom_game.card_pix_height);

		GS60_Android_Image the_image = null;
		int field_x = 0;
		int field_y = 0;
		int field_w = 0;
		int field_h = 0;

		// face fully shown
		if(angle == (1<<13))
		{
			the_image = cardFaceImage[card.SUIT()-1];
			field_h = cardfront_h__unscaled;
			field_w = cardfront_w__unscaled;
			field_x = cardfront_w__unscaled*((card.RANK()-1) % 7);
			field_y = cardfront_h__unscaled*((card.RANK()-1) / 7);

			the_image.DrawScaledSubImage(
				pix_x<<14,       pix_y<<14,
				(pix_x+pw)<<14,       pix_y<<14,
				pix_x<<14,       (pix_y+ph)<<14,
				(pix_x+pw)<<14, (pix_y+ph)<<14,
				(field_x)<<14, (field_y)<<14,
				(field_w)<<14,  (field_h)<<14,
				0xffffff, 0);
		}
		// back fully shown
		else if(angle == 0)
		{
			the_image = cardBackImage;
			field_x = 0;
			field_w = cardback_w__unscaled;
			field_y = 0;
			field_h = cardback_h__unscaled;

			the_image.DrawScaledSubImage(
				pix_x<<14,       pix_y<<14,
				(pix_x+pw)<<14,       pix_y<<14,
				pix_x<<14,       (pix_y+ph)<<14,
				(pix_x+pw)<<14, (pix_y+ph)<<14,
				(field_x)<<14, (field_y)<<14,
				(field_w)<<14,  (field_h)<<14,
				0xffffff, 0);
		}
		else
		{
			// flip 3d: the cosine gives the visible width, its sign the visible side
			int t_angle = angle + (1<<12);

			int mod_angle = applet.Sin(t_angle);
			if(is_centered)
			{
				int offset_sin = applet.Sin(angle);
				// Centered cards shift up and left in proportion to Sin(angle).
				pix_x -= ((pw*offset_sin)/7)>>14;
				pix_y -= ((pw*offset_sin)/5)>>14;
			}

			if(mod_angle < 0)
			{
				the_image = cardFaceImage[card.SUIT()-1];
				field_w = cardfront_w__unscaled;
				field_h = cardfront_h__unscaled;
				// field_x is built in card pixels here and converted back to source pixels by
				// *field_w/pw in the draw call. The result is column*field_w, so pw must be
				// nonzero.
				field_x = pw*((card.RANK()-1) % 7);
				field_y = ph*((card.RANK()-1) / 7);
			}
			else
			{
				the_image = cardBackImage;
				field_w = cardback_w__unscaled;
				field_h = cardback_h__unscaled;
			}

			if(mod_angle < 0)
			{
				mod_angle = -mod_angle;
			}

			int pw_s = (((int)pw * mod_angle + (1<<13)))>>14;
			pix_x += (int)(pw - pw_s)>>1;

			the_image.DrawScaledSubImage(
				pix_x<<14,       pix_y<<14,
				(pix_x+pw_s)<<14,       pix_y<<14,
				pix_x<<14,       (pix_y+ph)<<14,
				(pix_x+pw_s)<<14, (pix_y+ph)<<14,
				(field_x * field_w/pw)<<14, (field_y * field_h/ph)<<14,
				(field_w)<<14,  (field_h)<<14,
				0xffffff, 0);
		}
	}

	public void draw_small_digits(int cur_dollars, int width__minus1, int y, int force_up_to__10_digits, int left_1_center_2_right_3, boolean use_commas)
	{
		if(menu_credit_bar_digits == null || menu_credit_bar_digits.isLoaded() == false)
		{
			if(menu_credit_bar_digits == null)
			{
				menu_credit_bar_digits = new GS60_Android_Image();
			}

			menu_credit_bar_digits.LoadImage("/small_digits.png");
		}

		// the digits image holds 14 glyphs side by side
		int width  = menu_credit_bar_digits.getWidth () / 14;
		int height = menu_credit_bar_digits.getHeight ();

		// In mode 0 the given x is the left edge and the start moves right by the full text width.
		// In mode 1 it moves by half the width, centring the text. Any other value uses x as the
		// right edge.
		if(left_1_center_2_right_3 == 1 || left_1_center_2_right_3 == 0)
		{
			int num_bytes = 0;
			int mod = cur_dollars;
			// The do-while counts 0 as one digit.
			do
			{
				mod /= 10;
				num_bytes++;
			} while(mod != 0);

			// The two extra glyphs are the decimal glyph and the leading glyph 12.
			if(use_commas == true)
			{
				num_bytes += 2;
			}

			if(cur_dollars < 100)
			{
				// leave space for 0 before decimal point
				num_bytes += 1;
			}

			if(left_1_center_2_right_3 == 1)
			{
				width__minus1 += num_bytes * width / 2;
			}
			else
			{
				width__minus1 += num_bytes * width;
			}
		}

		// digits are drawn right to left
		int v1 = cur_dollars;
		int i1 = 0;
		do
		{
			// Without commas, glyph 10 is placed every three digits. With commas, glyph 11 follows
			// the second digit. Both separators take a slot narrower by positional_data[0][127],
			// or by 1 when that data is null.
			if(((i1 != 0) && (i1 % 3 == 0)) &&
				       (use_commas == false) ||
				       (i1 % 3 == 2) &&
				       (use_commas == true))
			{
				width__minus1 -= (width - (applet.positional_data != null ? applet.positional_data[0][127] : 1));
				// The whole strip is drawn with its origin offset by glyph index times width, so
				// only the wanted glyph falls inside the clip. NoClip then clears that clip for
				// the next draw.
				menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
					width__minus1 - ((i1 == 2) ? (11 * width): (10 * width))  +  ((applet.positional_data != null ? applet.positional_data[0][127] : 1)/3) - 1, y - 0,
					0xffffff, 0);
				applet.NoClip();
			}


			width__minus1 -= width;
			int to_show = v1 % 10;
			v1 /= 10;
			menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
				width__minus1 - (to_show * width), y - 0,
				0xffffff, 0);
			applet.NoClip();

			i1++;

		} while(v1 != 0);

		// With commas and a value below 100, "0" and the decimal glyph are added so the value
		// still reads as a whole part and cents.
		if(cur_dollars < 100 && use_commas == true)
		{
			// add the cents decimal
			width__minus1 -= (width - (applet.positional_data != null ? applet.positional_data[0][127] : 1));
			menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
				width__minus1 - (11 * width), y - 0,
				0xffffff, 0);
			applet.NoClip();

			// and the 0 before it
			width__minus1 -= 1 * width;
			menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
				width__minus1 - (0 * width), y - 0,
				0xffffff, 0);
			applet.NoClip();
		}

		if(use_commas == true)
		{
			width__minus1 -= 1 * width;
			menu_credit_bar_digits.DrawSubImage(width__minus1, y, width, height,
				width__minus1 - (12 * width), y - 0,
				0xffffff, 0);
			applet.NoClip();
		}
	}
	public void forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead(boolean redraw_watch)
	{
		GS60_Android_Main.gs60_android_main.setScreenDimensions();

		dph_screen_w__without_ad_banners = dph_screen_w__use_macro_instead;
		dph_screen_h__without_ad_banners = dph_screen_h__use_macro_instead;
		dph_screen_y_offset_due_to_ad_banners = 0;

		// The dimensions have to be set before the positional data is chosen for them.
		PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly();

		// notify when the screen size changed since the last call
		if(!redraw_watch)
		{
			if(applet.dph_screen_w__use_macro_instead != dph_screen_w__previous_value_for_detecting_change ||
			   applet.dph_screen_h__use_macro_instead != dph_screen_h__previous_value_for_detecting_change)
			{
				applet.DynamicRotation_propagateNotifyAspectRatioChange();
			}
		}

		// The previous values are stored even when redraw_watch is set, so a later call does not
		// report a change that was already applied.
		dph_screen_w__previous_value_for_detecting_change = applet.dph_screen_w__use_macro_instead;
		dph_screen_h__previous_value_for_detecting_change = applet.dph_screen_h__use_macro_instead;
	}
	public int getBackgroundImageNumber(int game_id)
	{
		applet.menu_mgr.sb_small.setLength(0);
		applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_small, 2, game_id + 5);

		// parse the leading decimal number
		int stringBuf_i = 0;
		int out_number = 0;
		while(applet.menu_mgr.sb_small.charAt(stringBuf_i) >= '0' && applet.menu_mgr.sb_small.charAt(stringBuf_i) <= '9')
		{
			out_number = (out_number * 10) + (applet.menu_mgr.sb_small.charAt(stringBuf_i) - '0');
			stringBuf_i++;
		}
		return out_number;
	}
	public int getDefaultItemRowNum(int left_0_right_1)
	{
		return (left_0_right_1 == 0) ? 7 : 16;
	}
	/**
	 * This advances the shared achievements_text_index past the digits and one terminator, so
	 * successive calls read successive fields. "12,7," yields 12, then 7.
	 */
	public int getIntFromAchievementData(String toparse)
	{
		int out_number = 0;
		while(toparse.charAt(achievements_text_index) >= '0' && toparse.charAt(achievements_text_index) <= '9')
		{
			out_number = (out_number * 10) + (toparse.charAt(achievements_text_index) - '0');
			achievements_text_index++;
		}
		// skip the terminator char
		achievements_text_index++;

		return out_number;
	}
	/**
	 * 4000 to 4999 map to type 1, 5000 to 5999 to type 0, and 6000 and above to type 2. The index
	 * is the offset within that block, so 5003 gives index 3. Below 4000, both methods return -1.
	 */
	public int getRewardsStoreItemIndex(int product_id)
	{
		if((product_id >= 4000) && (product_id < 5000))
		{
			return (product_id - 4000);
		}
		else if((product_id >= 5000) && (product_id < 6000))
		{
			return (product_id - 5000);
		}
		else if((product_id >= 6000))
		{
			return (product_id - 6000);
		}
		return -1;
	}
	public int getRewardsStoreItemType(int product_id)
	{
		if((product_id >= 4000) && (product_id < 5000))
		{
			return 1;
		}
		else if((product_id >= 5000) && (product_id < 6000))
		{
			return 0;
		}
		else if((product_id >= 6000))
		{
			return 2;
		}
		return -1;
	}

}
