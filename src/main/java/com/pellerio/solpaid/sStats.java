/*
 * Keeps per-game play statistics and a five-entry high score table, and reports wins and losses to
 * the applet's usage counters. UpdateWin and UpdateLoss each count one game. ClearStats resets the
 * counts and refills the table with default scores.
 */
package com.pellerio.solpaid;

class sStats {
    public short current_winning_streak;
    public int fastest_time;
    public byte game_id;
    public int game_name;
    public byte game_variant;
    /**
     * Sorted highest first; UpdateWin keeps that order.
     */
    public int[] high_scores = new int[5];
    public short longest_winning_streak;
    public byte num_playstyles;
    public int play_mode_name;
    public byte playstyle;
    public short total_games;
    public short total_wins;

    public void ClearStats() {
        this.total_games = 0;
        this.total_wins = 0;
        this.current_winning_streak = 0;
        this.longest_winning_streak = 0;
        this.fastest_time = 0;
        // Defaults are 500, 400, 300, 200, 100.
        for (int i = 0; i < 5; i++) {
            this.high_scores[i] = (5 - i) * 100;
        }
    }

    public void UpdateLoss(GS60_Applet applet) {
        // The counter id is game_id*10 + game_variant + 3000 for a loss and + 4000 for a win; game
        // 2 variant 1 gives 3021.
        applet.UsageTracking_Increment(0, (this.game_id * 10) + this.game_variant + 3000, 1);
        this.total_games++;
        this.current_winning_streak = 0;
    }

    public boolean UpdateWin(GS60_Applet applet, int score, int time_of_win) {
        applet.UsageTracking_Increment(0, (this.game_id * 10) + this.game_variant + 4000, 1);
        this.total_wins++;
        this.total_games++;
        this.current_winning_streak++;
        if (this.current_winning_streak > this.longest_winning_streak) {
            this.longest_winning_streak = this.current_winning_streak;
        }
        // 0 means no time has been recorded yet.
        if (this.fastest_time == 0 || time_of_win < this.fastest_time) {
            this.fastest_time = time_of_win;
        }
        boolean high_score = false;
        // Inserts from the bottom: each entry the score beats moves down one place and the score
        // takes its slot. The last entry drops out, and equal scores do not enter. Example: 350
        // into 500,400,300,200,100 gives 500,400,350,300,200.
        for (int i = 4; i >= 0; i--) {
            if (score > this.high_scores[i]) {
                if (i < 4) {
                    this.high_scores[i + 1] = this.high_scores[i];
                }
                this.high_scores[i] = score;
                high_score = true;
            }
        }
        return high_score;
    }
}
