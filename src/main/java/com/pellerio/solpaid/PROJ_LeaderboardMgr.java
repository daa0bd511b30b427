/*
 * Builds the query string for each custom leaderboard server command and writes the server's reply
 * back into the applet's state. PROJ_CustomQuery appends a command and its parameters to the
 * inherited leaderboard_query buffer. Most commands then call PROJ_AddSynchronousData with a bit
 * mask that picks which local state sections to append. The finished string goes to
 * InitiateNetTransaction_CustomQuery. PROJ_ParseSynchronousData reads fields through the
 * m_GS60_Leaderboard parse helpers, overwrites store, deal, unlock, account and subscription
 * state, clears pending piggy-back data after a sync, then saves. PROJ_ReplicateServerResponse
 * loads a response copy and resets the search position and query buffer.
 */
package com.pellerio.solpaid;

/**
 * Inherits leaderboard_query, username, userpassword and the server_response fields from
 * GS60_LeaderboardMgr, and works on them in place.
 */
class PROJ_LeaderboardMgr extends GS60_LeaderboardMgr {
    public boolean is_female;

    public PROJ_LeaderboardMgr() {
    }

    /**
     * Each tested bit of sync_mask adds one section: 2 store, 4 point, 8 wingame, 16 pb_score, 64
     * pb_seen, 128 pb_unlimited, 256 force_return_data and 512 merge_data. For example, 639 =
     * 512+64+32+16+8+4+2+1 selects store, point, wingame, pb_score, pb_seen and merge. Bits 1 and
     * 32 are not tested here.
     */
    public void PROJ_AddSynchronousData(int sync_mask) {
        int i;
        int x;
        boolean piggy_back_data_exist = false;
        // Flattens the 3 by 8 purchase table row by row into 24 values, each followed by a comma,
        // including a trailing comma.
        if ((sync_mask & 2) != 0) {
            this.leaderboard_query.append("&store=");
            for (x = 0; x < 3; x++) {
                for (i = 0; i < 8; i++) {
                    this.leaderboard_query.append(this.applet.rewards_store_purchased_list[x][i]);
                    this.leaderboard_query.append(",");
                }
            }
        }
        if ((sync_mask & 4) != 0) {
            this.leaderboard_query.append("&point=");
            this.leaderboard_query.append(this.applet.achievements_last_reward_points);
        }
        if ((sync_mask & 8) != 0) {
            // Only send the winnable game list if at least one entry is set
            for (x = 0; x < 16 && this.applet.winnable_game_numbers[x] == 0; x++) {
            }
            // i is left at 16 only when every entry is zero, and in that case the whole wingame
            // parameter is omitted.
            i = x;
            if (i < 16) {
                this.leaderboard_query.append("&wingame=");
                // Each non-zero entry is sent as the triplet index, number, play style, each
                // followed by a comma.
                for (x = 0; x < 16; x++) {
                    if (this.applet.winnable_game_numbers[x] != 0) {
                        this.leaderboard_query.append(x);
                        this.leaderboard_query.append(",");
                        this.leaderboard_query.append(this.applet.winnable_game_numbers[x]);
                        this.leaderboard_query.append(",");
                        this.leaderboard_query.append(this.applet.winnable_game_play_style[x]);
                        this.leaderboard_query.append(",");
                    }
                }
            }
        }
        // The full seen bitmask is sent, but only when something has been seen since the last
        // sync. That counter is zeroed by PROJ_ParseSynchronousData.
        if ((sync_mask & 64) != 0 && this.applet.daily_deals_seen_bitmask_since_last_sync != 0) {
            piggy_back_data_exist = true;
            this.leaderboard_query.append("&pb_seen=");
            this.leaderboard_query.append(this.applet.daily_deals_seen_bitmask);
        }
        if ((sync_mask & 512) != 0 && !this.applet.is_account_merged) {
            this.leaderboard_query.append("&merge_data=1");
        }
        // Walks the low 15 bits. For example, bitmask 5 yields "0,score0,2,score2," from
        // daily_deal_piggy_back_score.
        if ((sync_mask & 16) != 0 && this.applet.piggy_back_score_bitmask != 0) {
            piggy_back_data_exist = true;
            this.leaderboard_query.append("&pb_score=");
            for (i = 0; i < 15; i++) {
                if (((this.applet.piggy_back_score_bitmask >> i) & 1) != 0) {
                    this.leaderboard_query.append(i);
                    this.leaderboard_query.append(",");
                    this.leaderboard_query.append(this.applet.daily_deal_piggy_back_score[i]);
                    this.leaderboard_query.append(",");
                }
            }
        }
        if ((sync_mask & 128) != 0 && this.applet.need_to_piggy_back_unlimited_play) {
            piggy_back_data_exist = true;
            this.leaderboard_query.append("&pb_unlimited=");
            this.leaderboard_query.append(this.applet.menu_mgr.unlocked_game_bitmask);
        }
        // pb_ver and piggy_data are appended once if at least one of the seen, score or unlimited
        // sections was written.
        if (piggy_back_data_exist) {
            this.leaderboard_query.append("&pb_ver=");
            this.leaderboard_query.append(this.applet.current_daily_deal_version);
            this.leaderboard_query.append("&piggy_data=1");
        }
        if ((sync_mask & 256) != 0) {
            this.leaderboard_query.append("&force_return_data=1");
        }
        // Every query built here ends with the app tag, whatever the mask.
        this.leaderboard_query.append("&app=free_sol");
    }

    /**
     * custom_query selects the command: 0 startup, 4 and 12 leaderboards, 2 purchase, 5 unlimited,
     * 3 and 11 sync, 9 first login, 6 account status, 7 account merge, 8 merge. Any other value
     * appends nothing here, but the buffer is still sent.
     */
    public void PROJ_CustomQuery(int custom_query, boolean realy_send_the_network_call) {
        if (custom_query == 0) {
            this.leaderboard_query.append("&cmd=cq_startup");
            // Registered users send mask 639. Anonymous users send mask 12, which carries only
            // wingame and point.
            if (this.username != null) {
                this.leaderboard_query.append("&registered=1");
                PROJ_AddSynchronousData(639);
            } else {
                PROJ_AddSynchronousData(12);
            }
        } else if (custom_query == 4 || custom_query == 12) {
            // sb_small is shared scratch space from menu_mgr and must be emptied before reuse.
            this.applet.menu_mgr.sb_small.setLength(0);
            if (custom_query == 4) {
                this.leaderboard_query.append("&cmd=cq_get_all_ldb&friend_ldb=1&force_gs60id=1&ForceFBID=1");
                this.leaderboard_query.append("&x_val_name=s16_facebook__SUBSCRIBE_TIME&x_val_default=0&ForceOwnPos=1");
            } else {
                this.leaderboard_query.append("&cmd=cq_get_friend_ldb");
            }
            // The friend list is added only when facebook__userid is set and statusCheckResultType
            // returns 2. It starts with the user's own id, followed by each friend uid, comma
            // separated.
            if (!(this.applet.facebook__userid == null || this.applet.m_GS60_FBConnectMgr.statusCheckResultType() != 2)) {
                int num_of_friends = this.applet.m_GS60_FBConnectMgr.numOfUsersFriends();
                this.leaderboard_query.append("&friend_list=");
                this.leaderboard_query.append(this.applet.facebook__userid);
                for (int i = 0; i < num_of_friends; i++) {
                    this.leaderboard_query.append(",");
                    // The scratch buffer is reset per friend so each getUserUid result is
                    // converted to a string on its own.
                    this.applet.menu_mgr.sb_small.setLength(0);
                    this.applet.menu_mgr.sb_small.append(this.applet.m_GS60_FBConnectMgr.getUserUid(1, i));
                    this.leaderboard_query.append(this.applet.menu_mgr.sb_small.toString());
                }
                this.leaderboard_query.append("&fbid=");
                this.leaderboard_query.append(this.applet.facebook__userid);
            }
            // Only command 4 appends sync data. Registered users send mask 244 (point, pb_score,
            // pb_seen, pb_unlimited). Command 12 sends just the friend leaderboard parameters.
            if (custom_query == 4) {
                if (this.username != null) {
                    PROJ_AddSynchronousData(244);
                } else {
                    PROJ_AddSynchronousData(4);
                }
            }
        } else if (custom_query == 2) {
            this.applet.menu_mgr.sb_small.setLength(0);
            this.leaderboard_query.append("&cmd=cq_purchase");
            // Reads the price from external text table 2 at row rewards_cur_item_row_num+2. Row +4
            // holds a packed value that the applet decodes into item index and type.
            this.applet.external_text_mgr.AppendStringBuffer(this.applet.menu_mgr.sb_small, 2, this.applet.menu_mgr.rewards_cur_item_row_num + 2);
            int price = this.applet.convertStringBufferToInt(this.applet.menu_mgr.sb_small);
            this.applet.menu_mgr.sb_small.setLength(0);
            this.applet.external_text_mgr.AppendStringBuffer(this.applet.menu_mgr.sb_small, 2, this.applet.menu_mgr.rewards_cur_item_row_num + 4);
            int price_and_index = this.applet.convertStringBufferToInt(this.applet.menu_mgr.sb_small);
            int item_index = this.applet.getRewardsStoreItemIndex(price_and_index);
            int item_type = this.applet.getRewardsStoreItemType(price_and_index);
            // The item parameters are sent only for an index in 0..255. Otherwise the purchase
            // command goes out without an item.
            if (item_index >= 0 && item_index <= 255) {
                this.leaderboard_query.append("&cq_item_slot=");
                this.leaderboard_query.append(item_type);
                this.leaderboard_query.append("&cq_item_index=");
                this.leaderboard_query.append(item_index);
                this.leaderboard_query.append("&cq_item_price=");
                this.leaderboard_query.append(price);
                // For type 2, the text at row +5 is appended straight into the query, not through
                // the scratch buffer.
                if (item_type == 2) {
                    this.leaderboard_query.append("&cq_item_combo=");
                    this.applet.external_text_mgr.AppendStringBuffer(this.leaderboard_query, 2, this.applet.menu_mgr.rewards_cur_item_row_num + 5);
                }
            }
            // Mask 7 adds point and store data, so the server sees the current purchase list
            // alongside the purchase.
            PROJ_AddSynchronousData(7);
        } else if (custom_query == 5) {
            this.leaderboard_query.append("&cmd=cq_unlimited");
            this.leaderboard_query.append("&game=");
            this.leaderboard_query.append(this.applet.menu_mgr.item_in_transaction);
        } else if (custom_query == 3 || custom_query == 11) {
            this.applet.menu_mgr.sb_small.setLength(0);
            this.leaderboard_query.append("&cmd=cq_facebook_sync");
            // Command 11 adds a fixed free_rc value and, when positive, the accumulated wheel spin
            // bonus.
            if (custom_query == 11) {
                this.leaderboard_query.append("&free_rc=");
                this.leaderboard_query.append(7000);
                if (this.applet.total_wheel_spin_bonus > 0) {
                    this.applet.m_GS60_Leaderboard.leaderboard_query.append("&spin_bonus=");
                    this.applet.m_GS60_Leaderboard.leaderboard_query.append(this.applet.total_wheel_spin_bonus);
                }
            }
            if (this.username != null) {
                if (!this.applet.is_account_merged) {
                    this.leaderboard_query.append("&merge_data=1");
                }
                // Mask 1015 sets every bit from 1 to 512 except 8, so every section but the
                // winnable game list is sent.
                PROJ_AddSynchronousData(1015);
            } else {
                PROJ_AddSynchronousData(4);
            }
        } else if (custom_query == 9) {
            // First login sends the spin bonus even when it is zero, unlike commands 7 and 11.
            this.leaderboard_query.append("&cmd=cq_firstlogin&spin_bonus=");
            this.leaderboard_query.append(this.applet.total_wheel_spin_bonus);
            this.leaderboard_query.append("&cmd=cq_firstlogin");
            PROJ_AddSynchronousData(4);
        } else if (custom_query == 6) {
            this.leaderboard_query.append("&fb_id=");
            this.leaderboard_query.append(this.applet.facebook__userid);
            this.leaderboard_query.append("&cmd=cq_fb_getaccount_status");
            this.leaderboard_query.append("&gs60_in=");
            // gs60_in reports whether a username is currently held, as 1 or 0.
            if (this.username != null) {
                this.leaderboard_query.append("1");
            } else {
                this.leaderboard_query.append("0");
            }
        } else if (custom_query == 7) {
            // The merge request carries the stored username and password together with the account
            // id.
            this.leaderboard_query.append("&fbid=");
            this.leaderboard_query.append(this.applet.facebook__userid);
            this.leaderboard_query.append("&uname=");
            this.leaderboard_query.append(this.username);
            this.leaderboard_query.append("&pwd=");
            this.leaderboard_query.append(this.userpassword);
            this.leaderboard_query.append("&account=fb&cmd=cq_merge_acc&free_rc=");
            this.leaderboard_query.append(7000);
            if (this.applet.total_wheel_spin_bonus > 0) {
                this.leaderboard_query.append("&spin_bonus=");
                this.leaderboard_query.append(this.applet.total_wheel_spin_bonus);
            }
        } else if (custom_query == 8) {
            this.leaderboard_query.append("&fb_id=");
            this.leaderboard_query.append(this.applet.facebook__userid);
            this.leaderboard_query.append("&cmd=merge");
        }
        // The flag is stored on the instance before the transaction starts, so it is already in
        // place when InitiateNetTransaction_CustomQuery runs.
        this.realy_send_the_network_call = realy_send_the_network_call;
        InitiateNetTransaction_CustomQuery(this.leaderboard_query.toString());
    }

    /**
     * A result of -1 from the parse helpers is treated as a missing field. is_sync decides whether
     * deal data is read and pending piggy-back state is cleared.
     */
    public void PROJ_ParseSynchronousData(boolean is_sync) {
        int point = this.applet.m_GS60_Leaderboard.ParseResponse_GetInt("point", -1);
        // When the server asks for an account update, the network user id is replaced. The
        // username is replaced only if new_username is present.
        if (this.applet.m_GS60_Leaderboard.ParseResponse_GetInt("need_acc_update", 0) == 1) {
            this.applet.network__userid = this.applet.m_GS60_Leaderboard.ParseResponse_GetInt("uid", 0);
            this.applet.menu_mgr.sb_small.setLength(0);
            if (this.applet.m_GS60_Leaderboard.ParseResponse_GetString("new_username", this.applet.menu_mgr.sb_small)) {
                this.username = null;
                this.username = this.applet.menu_mgr.sb_small.toString();
            }
        }
        // When present, the point value becomes the available points and resets the last reward
        // points, so bit 4 of the next sync sends 0.
        if (point != -1) {
            this.applet.achievements_available_reward_points = point;
            this.applet.achievements_last_reward_points = 0;
        }
        // All remaining state, including the subscription time, is applied only for users holding
        // a username.
        if (this.username != null) {
            int i2 = 0;
            while (i2 < 3) {
                int i3 = 0;
                while (i3 < 8) {
                    // Indices are flattened as row*8+column, so row 1, column 3 reads entry 11.
                    // The first missing entry ends only that row, and the next row is still read.
                    int result = this.applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed("store", (i2 * 8) + i3, -1);
                    if (result == -1) {
                        break;
                    }
                    this.applet.rewards_store_purchased_list[i2][i3] = result;
                    i3++;
                }
                i2++;
            }
            if (is_sync) {
                this.applet.menu_mgr.sb_large.setLength(0);
                this.applet.m_GS60_Leaderboard.ParseResponse_GetString("played", this.applet.menu_mgr.sb_large);
                // "played" is a string of '0' and '1' characters. A '1' at position i sets bits i
                // and i+15, so i=2 sets bits 2 and 17. Bits are only OR'd in, never cleared, and
                // positions past the string's length are skipped.
                if (this.applet.menu_mgr.sb_large.length() > 0) {
                    for (i2 = 0; i2 < 15; i2++) {
                        if (i2 < this.applet.menu_mgr.sb_large.length() && this.applet.menu_mgr.sb_large.charAt(i2) == '1') {
                            this.applet.daily_deals_played_bitmask = this.applet.daily_deals_played_bitmask | (1 << i2);
                            this.applet.daily_deals_played_bitmask = this.applet.daily_deals_played_bitmask | (1 << (i2 + 15));
                        }
                    }
                }
                this.applet.menu_mgr.sb_large.setLength(0);
                this.applet.m_GS60_Leaderboard.ParseResponse_GetString("seen_deals", this.applet.menu_mgr.sb_large);
                if (this.applet.menu_mgr.sb_large.length() > 0) {
                    for (i2 = 0; i2 < 15; i2++) {
                        if (i2 < this.applet.menu_mgr.sb_large.length() && this.applet.menu_mgr.sb_large.charAt(i2) == '1') {
                            // seen_deals uses the same format but sets only bit i.
                            this.applet.daily_deals_seen_bitmask |= 1 << i2;
                        }
                    }
                }
                i2 = 0;
                while (i2 < 15) {
                    // Only entries present in the response overwrite scores. Absent ones keep
                    // their local values.
                    int score = this.applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed("deal_score", i2, -1);
                    if (score != -1) {
                        this.applet.daily_deal_score[i2] = score;
                    }
                    i2++;
                }
                i2 = 0;
                while (i2 < 3) {
                    int score = this.applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed("best_score", i2, -1);
                    if (score != -1) {
                        this.applet.daily_deal_best_scores[i2] = score;
                    }
                    i2++;
                }
                // Clearing the pending scores, the score bitmask and the seen-since-last-sync
                // counter stops the next sync from resending them under bits 16 and 64.
                this.applet.piggy_back_score_bitmask = 0;
                i2 = 0;
                while (i2 < 15) {
                    this.applet.daily_deal_piggy_back_score[i2] = 0;
                    i2++;
                }
                this.applet.menu_mgr.sb_large.setLength(0);
                this.applet.daily_deals_seen_bitmask_since_last_sync = 0;
            }
            // A present unlocked value replaces the bitmask and clears the unlimited-play flag, so
            // bit 128 stops sending pb_unlimited.
            i2 = this.applet.m_GS60_Leaderboard.ParseResponse_GetInt("unlocked", -1);
            if (i2 != -1) {
                this.applet.menu_mgr.unlocked_game_bitmask = i2;
                this.applet.need_to_piggy_back_unlimited_play = false;
            }
            i2 = this.applet.m_GS60_Leaderboard.ParseResponse_GetInt("acc_type", -1);
            if (i2 != -1) {
                // acc_type 2 marks the account as merged, and any other present value marks it
                // unmerged. A missing field leaves it unchanged.
                this.applet.is_account_merged = i2 == 2;
            }
            // subscribe_time is given in minutes from now
            int i = this.applet.m_GS60_Leaderboard.ParseResponse_GetInt("subscribe_time", -1);
            if (i != -1) {
                // Converted to absolute epoch seconds. For example, 30 minutes gives the current
                // time in seconds plus 1800.
                this.applet.vip_expired_time = (i * 60) + ((int) (System.currentTimeMillis() / 1000));
            }
        }
        // The game is saved on every call, whatever the response contained.
        this.applet.SaveGame_NastySaveForPhonesThatDontCallDestroyApp();
    }

    /**
     * Copies the first _server_response_len bytes into a new array. A length larger than the
     * source array throws ArrayIndexOutOfBoundsException.
     */
    public void PROJ_ReplicateServerResponse(byte[] _server_response, int _server_response_len) {
        this.server_response = null;
        this.server_response = new byte[_server_response_len];
        for (int i = 0; i < _server_response_len; i++) {
            this.server_response[i] = _server_response[i];
        }
        this.server_response_len = _server_response_len;
        // Resetting the search position makes later ParseResponse lookups scan from the start of
        // the new data. The query buffer is emptied so the next command is built from scratch.
        this.last_search_itr = 0;
        this.leaderboard_query.setLength(0);
    }
}
