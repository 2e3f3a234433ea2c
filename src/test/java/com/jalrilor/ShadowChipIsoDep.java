package com.jalrilor;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import standin.chip.IdCardChip;

/**
 * Robolectric's IsoDep for the tests (registered in robolectric.properties): the IsoDep the app gets from a tag that
 * AndroidHost held to the phone hands each command to that card's chip.
 */
@Implements(IsoDep.class)
public class ShadowChipIsoDep extends ShadowIsoDep {
    private static final List<IdCardChip> CHIPS = new CopyOnWriteArrayList<>();
    private IdCardChip chip;

    /** The ISO-DEP tag that the phone finds when this card's chip is held to it (its id tells the chip). */
    static Tag tagOf(IdCardChip chip) {
        CHIPS.add(chip);
        byte[] id = ByteBuffer.allocate(4).putInt(CHIPS.size() - 1).array();
        return Tag.createMockTag(id, new int[]{3 /* TagTechnology.ISO_DEP */}, new Bundle[]{new Bundle()}, 0L);
    }

    @Implementation
    protected void __constructor__(Tag tag) {
        chip = CHIPS.get(ByteBuffer.wrap(tag.getId()).getInt());
    }

    @Implementation
    protected byte[] transceive(byte[] command) throws IOException {
        return chip.transceive(command);
    }
}
