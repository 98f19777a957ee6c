/*
 * Shows the "more" screen: a sign-in prompt when no user is stored, or the user's avatar, bio and
 * mentor skills, each editable in place, plus links to FAQ, map and sign-out. The view model's
 * user LiveData decides which layout is visible, and each edit changes a detached copy of the user
 * and sends it back through the view model. Changing the avatar is a chain of callbacks: an avatar
 * click asks Dexter for permissions, onPermissionsChecked opens the image chooser, the chooser
 * result goes back through onActivityResult to onImageChosen, that starts the square cropper, and
 * the crop result is uploaded as multipart form data. The view model is created in onCreate, and
 * the chooser manager in onViewCreated.
 */
package org.ralnonor.hackthenorth.ui.profile

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.kbeanie.imagechooser.api.ChosenImage
import com.kbeanie.imagechooser.api.ChosenImages
import com.kbeanie.imagechooser.api.ImageChooserListener
import com.kbeanie.imagechooser.api.ImageChooserManager
import com.kbeanie.imagechooser.exceptions.ChooserException
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.annotation.LaunchableFragment
import org.ralnonor.hackthenorth.model.RealmString
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.ui.common.HTNDialog
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.view.AvatarView
import org.ralnonor.hackthenorth.ui.common.view.HTNEditText
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.ui.common.view.TagLayout
import org.ralnonor.hackthenorth.ui.fragment.launcher.FaqFragment_Launcher
import org.ralnonor.hackthenorth.ui.fragment.launcher.MapFragment_Launcher
import org.ralnonor.hackthenorth.ui.login.LoginActivity
import org.ralnonor.hackthenorth.util.CategoriesManager

@LaunchableFragment
class MoreFragment : HTNFragment(), ImageChooserListener, MultiplePermissionsListener {
    override val showBackButton: Boolean = true
    override val layoutRes: Int = R.layout.fragment_more
    override val title: String
        get() = getString(R.string.title_more)

    /**
     * Assigned in onCreate, which runs before onViewCreated, where the observers and listeners
     * first read it.
     */
    lateinit var viewModel: MoreViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model and its user data survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(MoreViewModel::class.java)
    }

    /**
     * Stays null until onViewCreated, so every use goes through a safe call and does nothing
     * before the view exists.
     */
    private var fileChooserManager: ImageChooserManager? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // 291 is this chooser's request code, and onActivityResult checks the same literal to send
        // the chooser's result back to it.
        fileChooserManager = ImageChooserManager(context, 291)

        getView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // The callback may run after the view is destroyed, so it looks up the view through a
            // safe call before stopping the spinner.
            viewModel.updateUser {
                getView()?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
            }
        }
        getView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)

        getView().findViewById<HTNTextView>(R.id.signin).setOnClickListener {
            startActivity(Intent(context, LoginActivity::class.java))
        }

        getView().findViewById<HTNTextView>(R.id.faq).setOnClickListener {
            FaqFragment_Launcher.launch(context)
        }

        getView().findViewById<HTNTextView>(R.id.map).setOnClickListener {
            MapFragment_Launcher.launch(context)
        }

        getView().findViewById<HTNTextView>(R.id.signout).setOnClickListener {
            HTNDialog().setContext(context)
                    .setTitle(R.string.signout)
                    .setMessage(R.string.signout_hint)
                    .setPositiveButton(R.string.yes) {
                        // Logout runs only when the user confirms; cancel just closes the dialog.
                        UserRepository.logout()
                    }
                    .setNegativeButton(R.string.cancel)
                    .show()
        }

        // The result is treated as a list of users, and only its first element counts; a null or
        // empty result shows the signed-out layout.
        viewModel.user.observe(this, Observer { result ->
            val user = result?.firstOrNull()
            if (user != null) {
                getView().findViewById<LinearLayout>(R.id.signinLayout).visibility = View.GONE
                getView().findViewById<LinearLayout>(R.id.details).visibility = View.VISIBLE
                getView().findViewById<HTNTextView>(R.id.signout).visibility = View.VISIBLE
                // copyFromRealm gives an unmanaged copy, so the edit listeners in bindUser can
                // change its fields outside a Realm write transaction before sending it with
                // putUser.
                bindUser(viewModel.realm.copyFromRealm(user))
            } else {
                getView().findViewById<LinearLayout>(R.id.signinLayout).visibility = View.VISIBLE
                getView().findViewById<LinearLayout>(R.id.details).visibility = View.GONE
                getView().findViewById<HTNTextView>(R.id.signout).visibility = View.GONE
            }
        })
    }

    /**
     * Every listener set here closes over the same user copy, so successive edits build on one
     * another until the observer binds a fresh copy.
     */
    private fun bindUser(user: User) {
        getView().findViewById<AvatarView>(R.id.avatar).setAvatar(user.avatar, user.email, user.name)
        getView().findViewById<AvatarView>(R.id.avatar).setOnClickListener {
            // Asks for camera and storage access each time the avatar is clicked; Dexter reports
            // back to this fragment, either through onPermissionsChecked or through the rationale
            // callback.
            Dexter.withActivity(context)
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(this)
                    .check()
        }
        getView().findViewById<HTNTextView>(R.id.name).text = user.name
        getView().findViewById<HTNTextView>(R.id.field).text = user.bio
        getView().findViewById<LinearLayout>(R.id.details).setOnClickListener {
            // Inflated without a parent because the view goes inside the dialog.
            val dialogView = context.layoutInflater.inflate(R.layout.dialog_edit, null)
            val bio = dialogView.findViewById<HTNEditText>(R.id.edit)
            bio.setText(user.bio)
            Answers.getInstance().logCustom(CustomEvent("Update Bio"))
            HTNDialog()
                    .setContext(context)
                    .setTitle(R.string.fragment_profile_dialog_bio)
                    .setCustomView(dialogView)
                    .setPositiveButton(resources.getString(R.string.save)) {
                        Answers.getInstance().logCustom(CustomEvent("Updated Bio"))
                        // The new bio is written into the copy first, and then the whole user is
                        // sent; the progress dialog stays up until putUser calls back.
                        user.bio = bio.text.toString()
                        context.showProgressDialog()
                        viewModel.putUser(user) {
                            context.dismissProgressDialog()
                        }
                    }
                    .setNegativeButton(resources.getString(R.string.cancel), null)
                    .show()
        }
        // If the user has no roles or no mentor entry, the tags are set to null and the hint stays
        // visible, because isNullOrEmpty covers both null and empty.
        getView().findViewById<TagLayout>(R.id.skills).tags = user.roles?.mentor?.skills
        getView().findViewById<HTNTextView>(R.id.skillsHint).visibility = if (user.roles?.mentor?.skills.isNullOrEmpty()) View.VISIBLE else View.GONE
        getView().findViewById<TagLayout>(R.id.skills).clickListener = { tag ->
            Answers.getInstance().logCustom(CustomEvent("Updated Mentor Skills"))
            user.roles?.mentor?.skills?.remove(tag)
            context.showProgressDialog()
            viewModel.putUser(user) {
                context.dismissProgressDialog()
            }
        }
        // Categories arrive through a callback, are wrapped as RealmString options, and choosing
        // one adds it to the skills and sends the user.
        CategoriesManager(context).getCategories { categories ->
            getView().findViewById<TagLayout>(R.id.skills).setOptions(getString(R.string.fragment_profile_add_skill), categories.map { RealmString(it) }) { tag ->
                Answers.getInstance().logCustom(CustomEvent("Updated Mentor Skills"))
                // Like removal, the add is skipped when the skills list is null, but putUser still
                // runs.
                user.roles?.mentor?.skills?.add(tag)
                context.showProgressDialog()
                viewModel.putUser(user) {
                    context.dismissProgressDialog()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; a cancelled chooser or cropper is ignored.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            fileChooserManager?.submit(requestCode, data)
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val result = CropImage.getActivityResult(data)
            // The cropped image is read from the file path of the URI the cropper returns.
            val file = File(result.uri.path)

            val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", result.uri.lastPathSegment,
                            RequestBody.create(MediaType.parse("image/*"), file))
                    .build()

            Answers.getInstance().logCustom(CustomEvent("Updated Avatar"))
            context.showProgressDialog()
            viewModel.postAvatar(requestBody) {
                context.dismissProgressDialog()
            }
        }
    }

    override fun onImagesChosen(chosenImages: ChosenImages) {
        // When several images come back, only the first is used.
        onImageChosen(chosenImages.getImage(0))
    }

    override fun onImageChosen(chosenImage: ChosenImage) {
        val file = File(chosenImage.filePathOriginal)

        // Crops to a 1:1 ratio at a requested size of 256 by 256; the result comes back in the
        // crop branch of onActivityResult.
        CropImage.activity(Uri.fromFile(file)).setAspectRatio(1, 1).setRequestedSize(256, 256).start(context)
    }

    /**
     * The chooser's error message is dropped, and the user sees a generic toast.
     */
    override fun onError(s: String) {
        Toast.makeText(context, R.string.toast_generic_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Dexter waits on the token, so each dialog button must either continue or cancel the
     * permission request.
     */
    override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
        HTNDialog().setContext(context)
                .setTitle(R.string.fragment_profile_storage_rationale_title)
                .setMessage(R.string.fragment_profile_storage_rationale)
                .setPositiveButton(resources.getString(R.string.proceed)) {
                    token.continuePermissionRequest()
                }.setNegativeButton(resources.getString(R.string.cancel)) {
                    token.cancelPermissionRequest()
                }.show()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        // All three permissions are needed; if even one is denied, the chooser does not open and a
        // toast is shown instead.
        if (report.areAllPermissionsGranted()) {
            // The listener is attached right before choose, so the chosen image is sent to this
            // fragment's onImagesChosen or onImageChosen.
            fileChooserManager?.setImageChooserListener(this)
            try {
                fileChooserManager?.choose()
            } catch (e: ChooserException) {
                // A chooser that fails to start ends with a toast instead of a crash.
                Toast.makeText(context, R.string.toast_generic_error, Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        } else {
            Toast.makeText(context, R.string.fragment_profile_missing_permission, Toast.LENGTH_SHORT).show()
        }
    }
}
