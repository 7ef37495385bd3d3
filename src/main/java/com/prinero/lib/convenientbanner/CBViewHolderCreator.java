package com.prinero.lib.convenientbanner;

public interface CBViewHolderCreator<H> {

	H createHolder();
}
