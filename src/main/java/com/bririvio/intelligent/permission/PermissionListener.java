/*
 * Receives either the requested permission list as granted, or the denied subset.
 */
package com.bririvio.intelligent.permission;

/**
 * 权限申请结果
 */
public interface PermissionListener {

    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
