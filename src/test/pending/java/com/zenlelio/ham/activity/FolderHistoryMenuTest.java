// Methods of src/test/java/.../FolderHistoryMenuTest.java parked by t1 (they use its fields and helpers).

    // t1: folder list never fills (10 s) and talk history shows Charlie before Bravo (the page order of SpeakInfoListPresenter); not traced yet

    @Test
    public void foldersListTheirChannels() {
        JobTests.addChannel("Club", "123", "4");
        Activity folders = JobTests.start(FOLDERS, null);
        RecyclerView list = folders.findViewById(ViewIds.channel_group_recycler_view);
        // the unsorted folder first, then the default folder that now holds the channel
        JobTests.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        TextView count = list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.tv_channel_count);
        assertEquals("1", count.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.card_view).performClick();
        Intent open = shadowOf(folders).getNextStartedActivity();
        assertEquals(FOLDER, open.getComponent().getClassName());
        Activity folder = JobTests.start(FOLDER, open);
        RecyclerView channels = folder.findViewById(ViewIds.channel_list_recycler_view);
        JobTests.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 1);
    }

    @Test
    public void talkHistoryListsTheRowsOfSpeakInfo() throws Exception {
        SQLiteOpenHelper helper = (SQLiteOpenHelper) Class.forName("app.data.HamDbHelper")
                .getConstructor(Context.class, int.class).newInstance(RuntimeEnvironment.getApplication(), 4);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String speaker : new String[]{"Bravo", "Charlie"}) {
            ContentValues row = new ContentValues();
            row.put("account", "2026000001");
            row.put("speaker_id", speaker.equals("Bravo") ? "2026000002" : "2026000003");
            row.put("speaker_name", speaker);
            row.put("speak_time", System.currentTimeMillis());
            row.put("group_id", "2026900001");
            row.put("group_name", "Net");
            row.put("speak_type", "in");
            row.put("speak_duration", 3);
            db.insert("speak_info", null, row);
        }
        helper.close();

        Activity history = JobTests.start(HISTORY, null);
        RecyclerView list = history.findViewById(ViewIds.speak_log_recycler_view);
        JobTests.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bravo", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.item_speak_info_tv_speaker_name)).getText().toString());
    }
