/*
 * Carries a module name, URL and MD5 for an offline zip and sends them through Android Parcels;
 * the secondary constructor or all three setters must run before writing.
 */
package com.tt.miniapp.offlinezip

import android.os.Parcel
import android.os.Parcelable

internal class OfflineZipEntity() : Parcelable {
    /**
     * Lateinit, so reading or parceling before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var moduleName: String
    lateinit var url: String
    lateinit var md5: String

    constructor(moduleName: String,url: String,md5: String): this(){
           this.moduleName =moduleName
           this.url =url
           this.md5 =md5
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(moduleName)
        parcel.writeString(url)
        parcel.writeString(md5)
    }

    companion object CREATOR : Parcelable.Creator<OfflineZipEntity> {
        override fun createFromParcel(parcel: Parcel): OfflineZipEntity {
            // Reads in the same order that writeToParcel writes; a null string throws
            // NullPointerException.
            return OfflineZipEntity(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OfflineZipEntity?> {
            return arrayOfNulls(size)
        }
    }

}
