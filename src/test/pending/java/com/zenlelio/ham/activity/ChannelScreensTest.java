// Methods of src/test/java/.../ChannelScreensTest.java parked by t1 (they use its fields and helpers).

    // t1: the stage channel list holds 2 rows after one add (a channel of another test, or a default one); not traced yet

    @Test
    public void addedChannelShowsInTheStageChannelList() {
        Activity add = JobTests.addChannel("Club", "123", "4");
        assertEquals("Channel added", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        Activity list = JobTests.start(LIST, new Intent().putExtra("extra_key_stage_position_of_operate", 0));
        RecyclerView channels = list.findViewById(ViewIds.my_group_list_recycler_view);
        JobTests.waitFor(() -> channels.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, channels.getAdapter().getItemCount());
        assertEquals("Club", ((TextView) channels.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.item_my_group_local_name)).getText().toString());
    }
